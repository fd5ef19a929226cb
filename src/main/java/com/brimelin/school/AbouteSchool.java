/*
 * Shows a static about-school page under a custom title bar. The title text comes from a string
 * resource, the refresh icon is hidden because the page has nothing to reload, and the back icon
 * finishes the activity.
 */
package com.brimelin.school;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

public class AbouteSchool  extends MyActivity {

	 private ImageView back;
	 private ImageView refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws; setFeatureInt
		// then swaps in the shared title layout that holds the text, back and refresh views.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.abouteschool);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.noticetitle);
		TextView t = (TextView) findViewById(R.id.text);
		t.setText(R.string.Abouteschool);
		back = (ImageView)findViewById(R.id.back);
		refresh = (ImageView)findViewById(R.id.refresh);
		refresh.setVisibility(View.GONE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AbouteSchool.this.finish();
			}
		});
	}
	
	class onClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			AbouteSchool.this.finish();
			
		}

		
	}
	

}
