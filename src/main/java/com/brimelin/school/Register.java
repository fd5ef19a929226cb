/*
 * Runs the student registration screen: it checks the form fields one by one, builds a
 * RegisterRequest from them plus the school and grade/class ids passed in by the starting intent,
 * and submits it to the web service on a worker thread. The worker stores the reply in
 * registerResponse and posts MESSAGETYPE_01, and the handler then reports the outcome on the UI
 * thread. When res is 0, the handler opens Main with the mobile, password and school id. onCreate
 * must load the incoming bundle before init runs, because init copies the school and grade names
 * from it.
 */
package com.brimelin.school;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brimelin.model.RegisterRequest;
import com.brimelin.model.RegisterResponse;
import com.brimelin.util.Util;
import com.brimelin.util.WebService;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Register extends MyActivity {
	private ImageView register_back;
	private WebService webservice = new WebService();
	private EditText schooleId, gradeId, loginName, studentName, password_edits,
			password_editsok, username, phone;
	public RadioButton mRadio1, mRadio2;
	private RadioGroup radioGroup;
	private ImageView btnoks;
	/**
	 * Replaced in onCreate by the "gradeClass" extra; the code reads schoolId, schoolName,
	 * grade_classId and grade_className from it.
	 */
	private Bundle bd = new Bundle();
	private ProgressDialog progressDialog = null;
	/**
	 * Written by the worker thread and read by the handler; null means no reply was obtained.
	 */
	private RegisterResponse registerResponse = null;
	/**
	 * Starts as "0" to match mRadio1, which init checks by default.
	 */
	private String sex = "0";
	private static final int MESSAGETYPE_01 = 1;
	private RegisterRequest registerRequest = new RegisterRequest();

	/**
	 * A Handler built with no arguments uses the looper of the thread that creates the activity,
	 * so handleMessage runs on the UI thread and can touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGETYPE_01:
				// Only res 0 counts as success; any other res goes to checkRes, and a null
				// response gets the generic submitFail message.
				if (registerResponse != null && registerResponse.getRes() == 0) {
					// 显示结果
					Toast.makeText(getBaseContext(), R.string.registerSuccess,
							Toast.LENGTH_SHORT).show();
					if (registerResponse.getRes() == 0) {
						Toast.makeText(getBaseContext(),
								checkRes(registerResponse.getRes()),
								Toast.LENGTH_SHORT).show();
						Intent intent = new Intent();
						Bundle info = new Bundle();
						// The trimmed mobile and password are passed under the "register" extra,
						// together with the school id from the incoming bundle.
						info.putString("mobile", phone.getText().toString().trim());
						info.putString("password", password_edits.getText().toString().trim());
						info.putInt("schoolId", bd.getInt("schoolId"));
						intent.putExtra("register", info);
						intent.setClass(Register.this, Main.class);
						startActivity(intent);

					}
					// progressDialog is shown before the worker starts, so it is set by the time
					// this message arrives.
					progressDialog.dismiss();
				} else {
					// the response stays null when the web service call failed
					if (registerResponse != null) {
						Toast.makeText(getBaseContext(),
								checkRes(registerResponse.getRes()),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getBaseContext(), R.string.submitFail,
								Toast.LENGTH_SHORT).show();
					}
					progressDialog.dismiss();
				}

				break;

			default:
				break;
			}
		}
	};

	class OnCheckedChangeListener implements
			android.widget.RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// A checked id that matches neither button leaves sex as it was.
			if (mRadio1.getId() == checkedId) {
				sex = "0";
			} else if (mRadio2.getId() == checkedId) {
				sex = "1";
			}
		}
	}

	class OnclickBtnNo implements OnClickListener {
		@Override
		public void onClick(View v) {
			loginName.setText("");
			phone.setText("");
			username.setText("");
			password_edits.setText("");
			studentName.setText("");
		}
	}

	/**
	 * The checks run in a fixed order. The first one that fails shows its toast and nothing is
	 * sent. Length limits apply to the trimmed text and both bounds are inclusive.
	 */
	class OnclickBtnOk implements OnClickListener {
		@Override
		public void onClick(View v) {
			// schooleId and gradeId are read-only and filled from the bundle, so they are empty
			// only when the bundle lacked the names.
			if (TextUtils.isEmpty(schooleId.getText())) {
				Toast.makeText(getBaseContext(), R.string.schooleIdNull,
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(gradeId.getText().toString().trim())) {
				Toast.makeText(getBaseContext(), R.string.gradeIdNull,
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(studentName.getText())) {
				Toast.makeText(getBaseContext(), R.string.sutdentNameNull,
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(loginName.getText())) {
				Toast.makeText(getBaseContext(), R.string.loginNameNull,
						Toast.LENGTH_SHORT).show();
			} else if (loginName.getText().toString().trim().length() < Util.minLoginNameLen || loginName.getText().toString().trim().length() > Util.maxLoginNameLen) {
				Toast.makeText(getBaseContext(), R.string.loginLength,
						Toast.LENGTH_SHORT).show();
			} else if (!checkLoginName(loginName.getText().toString().trim())) {
				Toast.makeText(getBaseContext(), R.string.checkLoginName,
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(password_edits.getText()
					.toString().trim())) {
				Toast.makeText(getBaseContext(), R.string.password_editsNull,
						Toast.LENGTH_SHORT).show();
			} else if (password_edits.getText().toString().trim().length() < Util.minPasswordLen || password_edits.getText().toString().trim().length() > Util.maxPasswordLen) {
				Toast.makeText(getBaseContext(), R.string.passwordLength,
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(password_editsok.getText())) {
				Toast.makeText(getBaseContext(), R.string.okPasswordl,
						Toast.LENGTH_SHORT).show();
			} else if (password_editsok.getText().toString().trim()
					.equals(password_edits.getText().toString().trim()) == false) {
				Toast.makeText(getBaseContext(), R.string.notEquals,
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(username.getText())) {
				Toast
						.makeText(getBaseContext(), R.string.usernameNull,
								Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(phone.getText())) {
				Toast.makeText(getBaseContext(), R.string.phoneNull,
						Toast.LENGTH_SHORT).show();
			} else if (phone.getText().toString().trim().length() < Util.minMobileLen || phone.getText().toString().trim().length() > Util.maxMobileLen) {
				Toast.makeText(getBaseContext(), R.string.phoneLength,
						Toast.LENGTH_SHORT).show();
			} else {
				registerRequest
						.setSchoolId(bd.getInt("schoolId"));

				// A limit of -1 keeps trailing empty strings, so "3 " gives ["3",""] (grade 3,
				// class 0) and " 5" gives ["","5"] (grade 0, class 5). The value needs at least
				// one space so that index 1 exists.
				String gradeId_classId[] = bd
						.getString("grade_classId")
						.toString().split(" ", -1);
				if (TextUtils.isEmpty(gradeId_classId[0])) {
					registerRequest.setGradeId(0);
				} else {
					registerRequest.setGradeId(Integer
							.parseInt(gradeId_classId[0]));
				}
				if (TextUtils.isEmpty(gradeId_classId[1])) {
					registerRequest.setClassId(0);
				} else {
					registerRequest.setClassId(Integer
							.parseInt(gradeId_classId[1]));
				}
				registerRequest.setLoginName(loginName.getText()
						.toString().trim());
				registerRequest.setMobile(phone.getText().toString()
						.trim());
				registerRequest.setName(username.getText().toString()
						.trim());
				registerRequest.setPassword(password_edits.getText()
						.toString().trim());
				registerRequest.setStudentName(studentName.getText()
						.toString().trim());
				registerRequest.setSex(sex);
				// The last argument makes the dialog indeterminate. It stays up until the handler
				// dismisses it.
				progressDialog = ProgressDialog
						.show(
								Register.this,
								getResources()
										.getString(
												R.string.progressDialogTitle),
								getResources()
										.getString(
												R.string.progressDialogSubmitMessage),
								true);
				try {
					// The network call runs off the UI thread. Exactly one message is posted
					// whether the call returns or throws.
					new Thread() {
						public void run() {
							try {
								// The response is written on the worker thread and read only in
								// the handler after sendMessage. It is null when the call
								// throws.
								registerResponse = webservice
										.Register(registerRequest);
							} catch (Exception e) {
								registerResponse = null;
								Log
										.i("mes",
												"Error:"
														+ e
																.getMessage());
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

		}
	}
	
    /**
     * 验证登录名只能为英文和数字组成
     */
    private static boolean checkLoginName(String loginName){
		// Matches only one or more ASCII letters or digits across the whole string: "abc123"
		// passes, while "" and "abc-1" fail.
		Pattern p = Pattern.compile("^[A-Za-z0-9]+$");
		Matcher m = p.matcher(loginName);
		return m.matches();
    }
	/**
	 * Expects bd to already hold the incoming bundle. The school and grade fields are disabled so
	 * they can only show the passed-in values.
	 */
	private void init() {

		schooleId = (EditText) findViewById(R.id.schooleId);
		schooleId.setEnabled(false);
		gradeId = (EditText) findViewById(R.id.gradeId);
		gradeId.setEnabled(false);
		loginName = (EditText) findViewById(R.id.loginName);
		phone = (EditText) findViewById(R.id.phone);
		username = (EditText) findViewById(R.id.username);
		password_edits = (EditText) findViewById(R.id.password_edits);
		password_editsok = (EditText) findViewById(R.id.password_editsok);
		studentName = (EditText) findViewById(R.id.studentName);

		mRadio1 = (RadioButton) findViewById(R.id.male);
		// Matches the default sex of "0".
		mRadio1.setChecked(true);
		mRadio2 = (RadioButton) findViewById(R.id.female);

		register_back = (ImageView) findViewById(R.id.s_back);
		schooleId.setText(bd.getString("schoolName"));
		gradeId.setText(bd.getString("grade_className"));

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener());

		btnoks = (ImageView) findViewById(R.id.btnokss);
		btnoks.setOnClickListener(new OnclickBtnOk());
		register_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	@Override

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, and the custom title layout
		// can only be set after it.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.register);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.submit_back_title);
		TextView text = (TextView) findViewById(R.id.text);
		text.setText(R.string.Register);
		Intent intent = getIntent();
		// Must come before init, which reads schoolName and grade_className from this bundle.
		bd = intent.getBundleExtra("gradeClass");

		init();
	}
}
