/*
 * Lets the user pick one grade-and-class pair for their school and submit it as a change. On
 * create, the school id is read from the "user" preferences. A worker thread then fetches the list
 * and posts MESSAGETYPE_01 to handler, which builds radio buttons on the UI thread, or opens a
 * retry prompt when the response is null or its res is not 0. Checking a button stores its tag and
 * label, and the submit image sends a ModifyGradeClassRequest from another worker thread whose
 * result handlerSubmit reports. Both network calls share the one progressDialog field, and each
 * handler dismisses the dialog its call opened.
 */
package com.brimelin.school;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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

import com.brimelin.model.GetGradeClassRequest;
import com.brimelin.model.GetGradeClassResponse;
import com.brimelin.model.GradeClassData;
import com.brimelin.model.ModifyGradeClassRequest;
import com.brimelin.model.ModifyGradeClassResponse;
import com.brimelin.util.WebService;

public class ModGradeClass extends Activity {

	/**
	 * Single message code; the load and the submit use different Handler objects, so the shared
	 * value never mixes their results.
	 */
	private static final int MESSAGETYPE_01 = 1;

	private ImageView btnBack, btnNext;

	/**
	 * grade_classId holds the whole radio tag, "gradeId classId" joined by one space, not just a
	 * class id; btnOnclick splits it back apart. Both stay null until a button is checked.
	 */
	private String grade_classId, grade_className;

	private LinearLayout.LayoutParams mLineparams;

	private RadioGroup.LayoutParams mRadioParams;

	private LinearLayout sLinerLayout;

	private int schoolId;

	private WebService webservice = new WebService();

	/**
	 * Written by the load thread and read by show() on the UI thread; null means the call threw or
	 * returned nothing.
	 */
	private GetGradeClassResponse gradeClassList = null;

	private ProgressDialog progressDialog = null;

	/**
	 * The field has the same name as its type, so in this class the name GetGradeClassRequest
	 * refers to this instance, including the setSchooleId call in onCreate.
	 */
	private GetGradeClassRequest GetGradeClassRequest = new GetGradeClassRequest();

	/**
	 * Reused for every submit; btnOnclick sets userId, schoolId, gradeId and classId again before
	 * each send.
	 */
	private ModifyGradeClassRequest modMessageRequest = new ModifyGradeClassRequest();

	private ModifyGradeClassResponse modMessageResponse = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.gradeclass);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.submit_back_title);

		TextView title = (TextView) findViewById(R.id.text);
		title.setText(R.string.GradeClass);

		// 0 is used when no school id was saved.
		SharedPreferences settings = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		schoolId = settings.getInt("schoolId", 0);

		sLinerLayout = (LinearLayout) findViewById(R.id.gradeclassLinearLayout);

		btnBack = (ImageView) findViewById(R.id.s_back);
		btnBack.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		btnNext = (ImageView) findViewById(R.id.btnokss);
		btnNext.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				btnOnclick();
			}
		});

		// Must be set before getData() so the worker thread sends this school's id.
		GetGradeClassRequest.setSchooleId(schoolId);

		getData();
	}

	/**
	 * Shows a modal progress dialog, then loads the list off the UI thread. The message is posted
	 * even if the call threw, so show() always runs with whatever gradeClassList holds.
	 */
	private void getData() {
		progressDialog = ProgressDialog.show(
				ModGradeClass.this,
				getResources().getString(R.string.progressDialogTitle),
				getResources().getString(R.string.progressDialogLoadMessage),
				true);

		new Thread() {
			public void run() {
				try {
					gradeClassList = setGradeClass(GetGradeClassRequest);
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
	 * Retry prompt for a failed load: Yes runs getData() again, No starts Main without finishing
	 * this activity.
	 */
	private void message() {
		progressDialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ModGradeClass.this);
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
						intent.setClass(ModGradeClass.this, Main.class);
						startActivity(intent);
					}
				});
		AlertDialog dialoga = builder.create();
		dialoga.show();
	}

	/**
	 * Created on the main thread with no looper argument, so handleMessage runs there and may
	 * change views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(final Message message) {
			switch (message.what) {
			case MESSAGETYPE_01:
				// show() runs before the dismiss; on failure show() has already dismissed the
				// dialog itself and opened the retry prompt.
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
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		sLinerLayout.addView(mRadioGroup1);
		mRadioGroup1.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// No id is set on these buttons, so checkedId is the id RadioGroup generates when
				// a button is added; the lookup finds the button whose tag carries the ids.
				RadioButton rdbton = (RadioButton) ModGradeClass.this
						.findViewById(checkedId);

				grade_classId = rdbton.getTag().toString();
				grade_className = rdbton.getText().toString();
				btnNext.setEnabled(true);
			}
		});

		// A non-null response with res 0 counts as success; anything else goes to the retry
		// prompt.
		if (gradeClassList != null && gradeClassList.getRes() == 0) {

			if (gradeClassList.getGradeclassList() != null) {
				for (int i = 0; i < gradeClassList.getGradeclassList().size(); i++) {
					GradeClassData gradeClassData = gradeClassList
							.getGradeclassList().get(i);

					RadioButton mRadio1 = new RadioButton(this);
					mRadio1.setText(gradeClassData.getGradeName() + " "
							+ gradeClassData.getClassName());
					// Tag example: grade id 3 and class id 12 give "3 12", while the visible text
					// shows the grade and class names.
					mRadio1.setTag(gradeClassData.getGradeId() + " "
							+ gradeClassData.getClassId());
					mRadio1.setTextColor(Color.WHITE);
					mRadioParams = new RadioGroup.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					mRadioGroup1.addView(mRadio1, mRadioParams);

				}
			} else {
				// A successful response with no list shows a text notice instead, and the radio
				// group stays empty.
				TextView viewsTextView = new TextView(this);
				viewsTextView.setText(R.string.notGradeClass);

				sLinerLayout.addView(viewsTextView,
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			}
		} else {
			message();
		}

	}

	/**
	 * Acts only after a successful load. With no selection it shows a toast; otherwise it fills
	 * modMessageRequest and sends it from a worker thread.
	 */
	private void btnOnclick() {
		if (gradeClassList != null && gradeClassList.getRes() == 0) {
			if (TextUtils.isEmpty(grade_classId)) {
				Toast.makeText(getBaseContext(),
						getResources().getString(R.string.grade_classNull),
						Toast.LENGTH_SHORT).show();
			} else {
				progressDialog = ProgressDialog.show(
						ModGradeClass.this,
						getResources().getString(R.string.progressDialogTitle),
						getResources().getString(
								R.string.progressDialogSubmitMessage), true);

				SharedPreferences settings = getSharedPreferences("user",
						Context.MODE_PRIVATE);
				int userId = settings.getInt("userId", 0);
				modMessageRequest.setUserId(userId);

				Log.i("mes", "grade_classId:" + grade_classId);
				// Limit -1 keeps trailing empty strings, so a tag of "3 " still yields two parts
				// and val[1] exists; an empty part becomes id 0. Example: "3 12" sets gradeId 3
				// and classId 12.
				String[] val = grade_classId.split(" ", -1);

				modMessageRequest.setSchoolId(schoolId);
				if (TextUtils.isEmpty(val[0])) {
					modMessageRequest.setGradeId(0);
				} else {
					modMessageRequest.setGradeId(Integer.parseInt(val[0]));
				}
				if (TextUtils.isEmpty(val[1])) {
					modMessageRequest.setClassId(0);
				} else {
					modMessageRequest.setClassId(Integer.parseInt(val[1]));
				}
				try {
					new Thread() {
						public void run() {
							try {
								// The message is posted whether or not this throws;
								// modMessageResponse then keeps its earlier value.
								modMessageResponse = webservice
										.ModMessage(modMessageRequest);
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

	/**
	 * On res 0 it confirms and starts Main; otherwise it shows a failure toast and stays, so the
	 * user can submit again. The progress dialog closes in both cases.
	 */
	private Handler handlerSubmit = new Handler() {
		public void handleMessage(final Message message) {
			switch (message.what) {
			case MESSAGETYPE_01:
				if (modMessageResponse != null
						&& modMessageResponse.getRes() == 0) {
					Toast.makeText(
							getBaseContext(),
							getResources().getString(R.string.updateSuccess),
							Toast.LENGTH_LONG).show();

					Intent intent = new Intent();
					intent.setClass(ModGradeClass.this, Main.class);
					startActivity(intent);
				} else {
					Toast.makeText(getBaseContext(),
							getResources().getString(R.string.updateFail),
							Toast.LENGTH_LONG).show();
				}
				progressDialog.dismiss();
				break;
			}
		}
	};

	/**
	 * Exceptions from the web call are printed and turned into a null result, which show() treats
	 * as a failed load.
	 */
	private GetGradeClassResponse setGradeClass(
			GetGradeClassRequest getGradeClassRequest) {
		GetGradeClassResponse getGradeClassResponse = null;
		try {
			getGradeClassResponse = webservice.getGradeClassAll(getGradeClassRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getGradeClassResponse;
	}
}
