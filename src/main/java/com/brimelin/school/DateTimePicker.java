/*
 * Lets the user pick a date and returns it to the caller as a year-month-day string in the result
 * extra with RESULT_OK, or returns RESULT_CANCELED with no data when cancelled.
 */
package com.brimelin.school;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

public class DateTimePicker extends MyActivity {

	private DatePicker datePicker;

	private Button btnOk;

	private Button btnnos;
	
	private Bundle bd=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendarsdialog);
		bd=this.getIntent().getBundleExtra("date");
		btnOk = (Button) findViewById(R.id.btnoks);

		btnnos = (Button) findViewById(R.id.btnnos);

		datePicker = (DatePicker) findViewById(R.id.myDatePicker);
		// The incoming val is read as year-month-day split on dashes, and the month is lowered by
		// one because DatePicker months start at 0; an empty val leaves the picker on the date it
		// starts with.
		String val=bd.getString("val");
		if(!TextUtils.isEmpty(val)){
			int year = Integer.parseInt(val.split("-")[0]);
			int monthOfYear = Integer.parseInt(val.split("-")[1]);
			int dayOfMonth = Integer.parseInt(val.split("-")[2]);
			datePicker.init(year, monthOfYear - 1, dayOfMonth, null);
		}
		
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String valMonth = "";
				int monthOfYear = datePicker.getMonth() + 1;
				// Month and day are padded to two digits, so month index 2 becomes -03 and day 7
				// becomes -07.
				if (monthOfYear < 10) {
					valMonth = "-0" + monthOfYear;
				} else {
					valMonth = "-" + monthOfYear;
				}
				String dayMonth = "";
				int day = datePicker.getDayOfMonth();
				if (day < 10) {
					dayMonth = "-0" + day;
				} else {
					dayMonth = "-" + day;
				}
				String val = datePicker.getYear()+ valMonth + dayMonth;
				Intent result=new Intent(DateTimePicker.this, HomeWork.class);
				result.putExtra("result", val);
				DateTimePicker.this.setResult(Activity.RESULT_OK,result);
				DateTimePicker.this.finish();
			}
		});

		btnnos.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateTimePicker.this.setResult(Activity.RESULT_CANCELED,null);
				DateTimePicker.this.finish();
			}
		});
	}
}
