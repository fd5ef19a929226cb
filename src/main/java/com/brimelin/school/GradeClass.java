/*
 * Loads the grade and class list for one school, shows it as radio buttons and acts on the chosen
 * one. The school id, name and a type flag come from the school bundle in the starting intent.
 * getData fetches on a worker thread and posts to handler, which calls show to build the buttons
 * or to open a retry dialog. The next icon then either passes the choice to the registration
 * screen when type is 0 or submits it as a change of the user's grade and class. The reply to that
 * change is handled by handlerSubmit.
 */
package com.brimelin.school;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brimelin.model.GetGradeClassRequest;
import com.brimelin.model.GetGradeClassResponse;
import com.brimelin.model.GradeClassData;
import com.brimelin.model.ModifyGradeClassRequest;
import com.brimelin.model.ModifyGradeClassResponse;
import com.brimelin.util.WebService;

/**
 * 年级班级列表
 * 
 */
public class GradeClass extends MyActivity {
	private static final int MESSAGETYPE_01 = 1;
	private LinearLayout sLinerLayout;
	private ImageView btnNext, btnBack;
	private LinearLayout.LayoutParams mLineparams;
	private RadioGroup.LayoutParams mRadioParams;
	/**
	 * grade_classId holds the checked button's tag, the grade id and class id joined by one space;
	 * grade_className holds the button's label.
	 */
	private String grade_classId, grade_className, schoolName;
	private WebService webservice = new WebService();
	private GetGradeClassResponse gradeClassList = null;
	private int schoolId;
	/**
	 * 0 selects the registration path in btnOnclick; any other value submits a change.
	 */
	private int type;
	private ProgressDialog progressDialog = null;
	private GetGradeClassRequest GetGradeClassRequest = new GetGradeClassRequest();
	private ModifyGradeClassRequest modMessageRequest = new ModifyGradeClassRequest();
	private ModifyGradeClassResponse modMessageResponse = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.gradeclass);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.submit_back_title);
		TextView title = (TextView) findViewById(R.id.text);
		title.setText(R.string.GradeClass);
		Bundle bd = new Bundle();
		bd = this.getIntent().getBundleExtra("school");
		schoolId = bd.getInt("schoolId");
		schoolName=bd.getString("schoolName");
		type=bd.getInt("type");
		sLinerLayout = (LinearLayout) findViewById(R.id.gradeclassLinearLayout);

		btnBack = (ImageView) findViewById(R.id.s_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		btnNext = (ImageView) findViewById(R.id.btnokss);
		btnNext.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btnOnclick();
			}
		});
		GetGradeClassRequest.setSchooleId(schoolId);
		getData();
	}

	/**
	 * 获取年级班级列表
	 */
	private void getData() {
		progressDialog = ProgressDialog.show(this, getResources().getString(R.string.progressDialogTitle), getResources().getString(R.string.progressDialogLoadMessage), true);

		// The message is sent even when the fetch fails, so the progress dialog is always
		// dismissed. gradeClassList is then null and show() opens the retry dialog.
		new Thread() {
			public void run() {
				try {
					gradeClassList = setGradeClass(GradeClass.this.GetGradeClassRequest);
				} catch (Exception e) {
					Log.i("mes", "Error:" + e.getMessage());
				}
				Message msg_listData = new Message();
				msg_listData.what = MESSAGETYPE_01;
				handler.sendMessage(msg_listData);
			}
		}.start();
	}

	/**
	 * Shown when the load fails: OK closes the dialog and calls getData again, while the other
	 * button opens the Main screen.
	 */
	private void message() {
		progressDialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.timeoutMessage);
		builder.setTitle(R.string.progressDialogTitle);
		builder.setPositiveButton(R.string.AddcalendarsBtnYes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				getData();
			}
		});
		builder.setNegativeButton(R.string.AddcalendarsBtnNo, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(GradeClass.this, Main.class);
                startActivity(intent);
			}
		});
		builder.create().show();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGETYPE_01:
				show();
				progressDialog.dismiss();
				break;
			}
		}
	};

	/**
	 * Builds the choices from gradeClassList on the main thread, adding a new RadioGroup to
	 * sLinerLayout on each call.
	 */
	private void show() {
		RadioGroup mRadioGroup1 = new RadioGroup(this);
		mRadioGroup1.setOrientation(RadioGroup.VERTICAL);
		mLineparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		sLinerLayout.addView(mRadioGroup1);
		mRadioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked button's tag and text are copied out so btnOnclick can use them
				// later.
				RadioButton rdbton = (RadioButton) findViewById(checkedId);
				grade_classId = rdbton.getTag().toString();
				grade_className = rdbton.getText().toString();
				btnNext.setEnabled(true);

			}
		});

		// Buttons are added only for res 0. Any other code, or a null response, opens the retry
		// dialog.
		if (gradeClassList != null && gradeClassList.getRes() == 0) {
			if (gradeClassList.getGradeclassList() != null) {
				for (int i = 0; i < gradeClassList.getGradeclassList().size(); i++) {
					GradeClassData gradeClassData=gradeClassList.getGradeclassList().get(i);
					RadioButton mRadio1 = new RadioButton(this);
					mRadio1.setText(gradeClassData.getGradeName() + " " + gradeClassData.getClassName());
					// Example: grade id 2 and class id 5 give the tag 2 5, which btnOnclick splits
					// back apart on the space.
					mRadio1.setTag(gradeClassData.getGradeId() + " " + gradeClassData.getClassId());
					mRadio1.setTextColor(Color.WHITE);
					mRadioParams = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,RadioGroup.LayoutParams.WRAP_CONTENT);
					mRadioGroup1.addView(mRadio1, mRadioParams);
				}
			}else {
				TextView viewsTextView = new TextView(this);
				viewsTextView.setText(R.string.notGradeClass);
				sLinerLayout.addView(viewsTextView,LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			}
		}else{
			message();
		}
	}

	private void btnOnclick() {
		if(type==0){
			// Without a loaded list (null or res not 0), pressing next does nothing; with a list
			// but no choice, a toast asks for one.
			if (gradeClassList != null && gradeClassList.getRes() == 0) {
				if (TextUtils.isEmpty(grade_classId)) {
					Toast.makeText(getBaseContext(), getResources().getString(R.string.grade_classNull),Toast.LENGTH_SHORT).show();
				} else {
					// The choice and the school go to the registration screen in a bundle named
					// gradeClass.
					Intent intent = new Intent();
					Bundle info = new Bundle();
					info.putString("grade_classId", grade_classId);
					info.putString("grade_className", grade_className);
					info.putInt("schoolId", schoolId);
					Log.i("mes","schoolName=:"+schoolName);
					info.putString("schoolName", schoolName);
					intent.putExtra("gradeClass", info);
					intent.setClass(this, Register.class);
					startActivity(intent);
				}
			}
		}else{
			if(gradeClassList!=null&&gradeClassList.getRes()==0){
				if (TextUtils.isEmpty(grade_classId)) {
					Toast.makeText(getBaseContext(), getResources().getString(R.string.grade_classNull),Toast.LENGTH_SHORT).show();
				} else {
					progressDialog = ProgressDialog.show(this, getResources().getString(R.string.progressDialogTitle), getResources().getString(R.string.progressDialogSubmitMessage), true);
					SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);

					// userId is 0 when none has been stored.
					int userId = preferences.getInt("userId", 0);
					
					modMessageRequest.setUserId(userId);
		             Log.i("mes","grade_classId:"+grade_classId);
					// The limit -1 keeps empty pieces, so a tag of 2 followed by a space splits
					// into 2 and an empty string, and the empty part is sent as 0.
					String[] val=grade_classId.split(" ", -1);
					
					modMessageRequest.setSchoolId(schoolId);
					if(TextUtils.isEmpty(val[0])){
						modMessageRequest.setGradeId(0);
					   }else{
						modMessageRequest.setGradeId(Integer.parseInt(val[0]));
					  }
					if(TextUtils.isEmpty(val[1])){
						modMessageRequest.setClassId(0);
					   }else{
						modMessageRequest.setClassId(Integer.parseInt(val[1]));
					  }
					try {
						// The change is sent off the main thread, and the message is posted even
						// after a failure so handlerSubmit always closes the progress dialog.
						new Thread() {
							public void run() {
								try {
									modMessageResponse = webservice.ModMessage(modMessageRequest);
								} catch (Exception e) {
									Log.i("mes", "Error:" + e.getMessage());
								}
								Message msg_listData = new Message();
								msg_listData.what = MESSAGETYPE_01;
								handlerSubmit.sendMessage(msg_listData);
							}
						}.start();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}
	}

	private Handler handlerSubmit = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGETYPE_01:
				// Only res 0 counts as success and opens Main; the progress dialog is closed in
				// both cases.
				if (modMessageResponse != null && modMessageResponse.getRes() == 0) {
					Toast.makeText(getBaseContext(),getResources().getString(R.string.updateSuccess),Toast.LENGTH_LONG).show();
					Intent intent = new Intent();
					intent.setClass(GradeClass.this, Main.class);
					startActivity(intent);
				} else {
					Toast.makeText(getBaseContext(),getResources().getString(R.string.updateFail),Toast.LENGTH_LONG).show();
				}
				progressDialog.dismiss();
				break;
			}
		}
	};

	/**
	 * Catches failures of the call itself and returns null, which show treats as a failed load.
	 */
	private GetGradeClassResponse setGradeClass(GetGradeClassRequest getGradeClassRequest) {
		GetGradeClassResponse getGradeClassResponse = null;
		try {
			getGradeClassResponse = webservice.getGradeClassAll(getGradeClassRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getGradeClassResponse;
	}
}
