/*
 * Shows a read-only profile screen. onCreate inflates the layout and fills six text views from the
 * private "user" shared preferences: mobile, grade, class, name, school and student name. It then
 * sets the back text to finish the activity. Nothing is written back, so the screen shows only
 * what earlier code stored under those keys.
 */
package com.brimelin.school;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class About  extends MyActivity {

	private android.widget.ScrollView mScrollView;
	private int height = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		mScrollView = (android.widget.ScrollView) findViewById(R.id.a_scrollView);
		height = getWindowManager().getDefaultDisplay().getHeight();
		android.widget.LinearLayout.LayoutParams linearParams =
	         (LinearLayout.LayoutParams) mScrollView.getLayoutParams(); //取控件mScrollView当前的布局参数
		mScrollView.setLayoutParams(linearParams);
		TextView backddd = (TextView) findViewById(R.id.about_back);
		backddd.setOnClickListener(new onClick());
		
		TextView LoginNameInfo = (TextView) findViewById(R.id.about_LoginNameInfo);
		TextView userNameInfo = (TextView) findViewById(R.id.about_userNameInfo);
		TextView studentNameInfo = (TextView) findViewById(R.id.about_studentNameInfo);
		TextView schooleNameInfo = (TextView) findViewById(R.id.about_schooleNameInfo);
		TextView GradeNameInfo = (TextView) findViewById(R.id.about_GradeNameInfo);
		TextView ClassNameInfo = (TextView) findViewById(R.id.about_ClassNameInfo);
		// Each getString falls back to null when its key was never stored, and a TextView given
		// null text shows an empty field, so a missing key leaves that line blank instead of
		// failing.
		SharedPreferences settings = getSharedPreferences("user", MODE_PRIVATE);
		
		LoginNameInfo.setText(settings.getString("mobile", null));
		GradeNameInfo.setText(settings.getString("gradeName", null));
		ClassNameInfo.setText(settings.getString("className", null));
		userNameInfo.setText(settings.getString("name", null));
		schooleNameInfo.setText(settings.getString("schoolName", null));
		studentNameInfo.setText(settings.getString("studentName", null));
		

	}
	/**
	 * Click handler for the back text; it finishes only this activity and leaves the rest of the
	 * task's back stack untouched.
	 */
	class onClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			About.this.finish();
			
		}

		
	}
	

}
