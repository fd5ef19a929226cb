/*
 * Lists the schools returned by the web service as radio buttons and passes the chosen one on to
 * GradeClass. On create, a worker thread loads the list and posts MESSAGETYPE_01 to handler. The
 * handler then builds the buttons on the UI thread, or opens a retry prompt when the load failed.
 * Each button's view id is its school id, so checking one sets schoolId and schoolName directly.
 * The next image sends those two values, with type 1, in a bundle under the "school" extra.
 */
package com.brimelin.school;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.brimelin.model.GetSchoolListResponse;
import com.brimelin.model.SchoolData;
import com.brimelin.util.WebService;

import org.json.JSONException;

public class ModMessage extends MyActivity {
	private static final int MESSAGETYPE_01 = 1;

	private ImageView btn, s_back;

	LinearLayout.LayoutParams mLineparams;

	RadioGroup.LayoutParams mRadioParams;

	private LinearLayout sLinerLayout;

	private WebService webservice = new WebService();

	private GetSchoolListResponse schoolList;

	private ProgressDialog progressDialog = null;

	/**
	 * Stays 0 until a button is checked; the next button treats 0 as no choice and shows a toast
	 * instead.
	 */
	private int schoolId;
	
	private String schoolName;
	
	LinearLayout.LayoutParams bLineparams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.schoolelist);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.submit_back_title);

		TextView title = (TextView) findViewById(R.id.text);
		title.setText(R.string.ModMessage);

		sLinerLayout = (LinearLayout) findViewById(R.id.schoolLinearLayout);

		s_back = (ImageView) findViewById(R.id.s_back);
		s_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		btn = (ImageView) findViewById(R.id.btnokss);
		btn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Log.i("mes", "schoolId :" + schoolId);
				if (schoolId == 0) {
					Toast.makeText(getBaseContext(),
							getResources().getString(R.string.schooleIdNull),
							Toast.LENGTH_SHORT).show();
				} else {

					Intent intent = new Intent();
					Bundle info = new Bundle();
					// The three values travel together in one Bundle stored under the "school"
					// extra, not as separate extras.
					info.putInt("schoolId", schoolId);
					info.putInt("type", MESSAGETYPE_01);
					info.putString("schoolName", schoolName);
					intent.putExtra("school", info);
					intent.setClass(ModMessage.this, GradeClass.class);
					startActivity(intent);
				}
			}
		});

		getData();
	}

	/**
	 * Loads the school list on a worker thread. The message is posted even after an exception, so
	 * the dialog still closes and schoolList keeps its earlier value, which is null on the first
	 * load.
	 */
	private void getData() {
		progressDialog = ProgressDialog.show(
				ModMessage.this,
				getResources().getString(R.string.progressDialogTitle),
				getResources().getString(R.string.progressDialogLoadMessage),
				true);
		
		try {
			new Thread() {
				public void run() {
					try {
						schoolList = setSchool();
					} catch (Exception e) {
						Log.i("mes", "Error:" + e.getMessage());
					}
					Message msg_listData = new Message();
					msg_listData.what = MESSAGETYPE_01;
					handler.sendMessage(msg_listData);
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Retry prompt for a failed load: Yes runs getData() again, No starts Main without finishing
	 * this activity.
	 */
	private void message() {
		progressDialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(ModMessage.this);
		builder.setMessage(R.string.timeoutMessage);
		builder.setTitle(R.string.progressDialogTitle);
		builder.setPositiveButton(R.string.AddcalendarsBtnYes,
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int which) {
						dialog.cancel();
						getData();
					}
				});
		builder.setNegativeButton(R.string.AddcalendarsBtnNo,
				new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog,
							final int which) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(ModMessage.this, Main.class);
						startActivity(intent);
					}
				});
		AlertDialog dialoga = builder.create();
		dialoga.show();
	}

	/**
	 * Built on the main thread, so show() runs where views may change; on failure show() dismisses
	 * the dialog itself before opening the retry prompt.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(final Message message) {
			switch (message.what) {
			case MESSAGETYPE_01:
				show();
				progressDialog.dismiss();
				break;
			}
		}
	};

	private void show() {
		RadioGroup mRadioGroup1 = new RadioGroup(this);
		mRadioGroup1.setOrientation(RadioGroup.VERTICAL); // 设置为垂直排列
		mLineparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, // width
				LinearLayout.LayoutParams.WRAP_CONTENT); // height
		sLinerLayout.addView(mRadioGroup1);
		mRadioGroup1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The button's view id is the school id, set when the buttons are built, so
				// checkedId is used as schoolId directly; the lookup then reads the label for
				// schoolName.
				schoolId = checkedId;
				RadioButton rdbton = (RadioButton) ModMessage.this.findViewById(checkedId);
				schoolName = rdbton.getText().toString();
				btn.setEnabled(true);
			}
		});
		
		// res 0 marks success; a null response or any other code opens the retry prompt.
		if (schoolList != null && schoolList.getRes() == 0) {
			for (int i = 0; i < schoolList.getSchoolList().size(); i++) {

				SchoolData schooleData = schoolList.getSchoolList().get(i);

				RadioButton mRadio1 = new RadioButton(this);
				mRadio1.setText(schooleData.getSchoolName());
				// Setting the school id as the view id is what lets the listener recover it from
				// checkedId.
				mRadio1.setId(schooleData.getSchoolId());
				mRadio1.setTextColor(Color.WHITE);
				mRadioParams = new RadioGroup.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				mRadioGroup1.addView(mRadio1, mRadioParams);
			}
		} else {
			message();
		}

	}

	/**
	 * JSONException is not caught here; it reaches the worker thread's catch, which logs it and
	 * leaves schoolList unchanged.
	 */
	private GetSchoolListResponse setSchool() throws JSONException {
		GetSchoolListResponse schooleResponse = webservice.getSchooleAll();
		return schooleResponse;
	}

}
