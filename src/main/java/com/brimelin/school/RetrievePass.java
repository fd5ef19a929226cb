/*
 * Runs the password-recovery screen: it checks the login name, mobile, user name and student name,
 * then sends them as a RetrievePassRequest to the web service on a worker thread. The worker
 * stores the reply in retrievePassResponse and posts MESSAGETYPE_01 to the handler. The handler
 * runs on the UI thread and dismisses the progress dialog. On res 0 it shows the reply's info in
 * an alert whose button opens Main. Otherwise it shows a toast built from res, or a fixed message
 * when no reply came back.
 */
package com.brimelin.school;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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
import android.widget.TextView;
import android.widget.Toast;

import com.brimelin.model.RetrievePassRequest;
import com.brimelin.model.RetrievePassResponse;
import com.brimelin.util.Util;
import com.brimelin.util.WebService;

public class RetrievePass extends MyActivity {
	private static final int MESSAGETYPE_01 = 1;
	private ImageView s_back;
	private EditText loginName, userName, mobile, studentName;
	private ImageView btnOk;
	private WebService webservice = new WebService();

	private ProgressDialog progressDialog = null;
	/**
	 * Shared between the worker thread and the handler; null after a failed call.
	 */
	private RetrievePassResponse retrievePassResponse = null;
	private RetrievePassRequest retrievePassRequest = new RetrievePassRequest();

	/**
	 * Created on the thread that constructs the activity, so its messages are handled on the UI
	 * thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGETYPE_01:
				// The success alert shows the retrievePassMessage text followed by the reply's
				// info in brackets. The progress dialog is dismissed right after the alert is
				// shown.
				if (retrievePassResponse != null && retrievePassResponse.getRes() == 0) {
					// 显示结果
					Dialog null_dialog = new AlertDialog.Builder(
							RetrievePass.this)
							.setMessage(
									getResources().getString(
											R.string.retrievePassMessage)
											+ ":【" + retrievePassResponse.getInfo() + "】")
							.setPositiveButton(R.string.AddcalendarsBtnYes,
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											// The alert is cancelled before Main starts. Main is
											// started with no extras.
											dialog.cancel();
											if (retrievePassResponse.getRes() == 0) {
												Intent intent = new Intent();
												intent
														.setClass(
																RetrievePass.this,
																Main.class);
												startActivity(intent);
											} else {
												Toast.makeText(
														getBaseContext(),
														checkRes(retrievePassResponse.getRes()),
														Toast.LENGTH_LONG)
														.show();
											}
										}
									}).create();
					null_dialog.show();
					progressDialog.dismiss();
				} else {
					// A non-null reply with a nonzero res is turned into a message by checkRes; a
					// null reply means the call threw.
					if (retrievePassResponse != null) {
						Toast.makeText(getBaseContext(),
								checkRes(retrievePassResponse.getRes()),
								Toast.LENGTH_LONG).show();
						progressDialog.dismiss();
					} else {
						progressDialog.dismiss();
						Toast.makeText(getBaseContext(),
								R.string.retrievePassRequestNull,
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The checks run in order on trimmed text, and the first failure shows its toast and stops.
	 * Length bounds are inclusive. The login name gets no character-set check here.
	 */
	class OnclickBtnOk implements OnClickListener {
		@Override
		public void onClick(View v) {
			if (TextUtils.isEmpty(loginName.getText().toString().trim())) {
				Toast.makeText(getBaseContext(), R.string.loginNameNull,
						Toast.LENGTH_SHORT).show();
			} else if (loginName.getText().toString().trim().length() < Util.minLoginNameLen || loginName.getText().toString().trim().length() > Util.maxLoginNameLen) {
				Toast.makeText(getBaseContext(), R.string.loginLength,
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(mobile.getText().toString().trim())) {
				Toast.makeText(getBaseContext(), R.string.phoneNull,
						Toast.LENGTH_SHORT).show();
			} else if (mobile.getText().toString().trim().length() < Util.minMobileLen || mobile.getText().toString().trim().length() > Util.maxMobileLen) {
				Toast.makeText(getBaseContext(), R.string.phoneLength,
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(userName.getText().toString().trim())) {
				Toast.makeText(getBaseContext(), R.string.usernameNull,
				Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(studentName.getText().toString()
					.trim())) {
				Toast.makeText(getBaseContext(), R.string.sutdentNameNull,
						Toast.LENGTH_SHORT).show();
			} else {

				retrievePassRequest.setLoginName(loginName.getText()
						.toString().trim());
				retrievePassRequest.setMobile(mobile.getText().toString()
						.trim());
				retrievePassRequest.setStudentName(studentName.getText()
						.toString().trim());
				retrievePassRequest.setName(userName.getText().toString()
						.trim());
				// Shown before the worker starts, so the handler always finds it set.
				progressDialog = ProgressDialog
						.show(
								RetrievePass.this,
								getResources().getString(
										R.string.progressDialogTitle),
								getResources()
										.getString(
												R.string.progressDialogSubmitMessage),
								true);
				try {
					// The call runs off the UI thread, and one message is posted whether it
					// succeeds or throws.
					new Thread() {
						@Override
						public void run() {
							try {
								// Written on the worker thread and read in the handler only after
								// sendMessage. It is null if the call throws.
								retrievePassResponse = webservice
										.RetrievePass(retrievePassRequest);
							} catch (Exception e) {
								retrievePassResponse = null;
								Log.i("mes", "Error:" + e.getMessage());
							}

							Message msg_listData = new Message();
							msg_listData.what = MESSAGETYPE_01;
							handler.sendMessage(msg_listData);
						}
					}.start();
				} catch (Exception e1) {
					Log.d("mes", e1.getMessage());
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be requested before setContentView; the custom title layout is applied after it.
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.retrievepass);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.submit_back_title);
		TextView text = (TextView) findViewById(R.id.text);
		text.setText(R.string.ForgetPass);

		// The back image just finishes the activity, with no result returned.
		s_back = (ImageView) findViewById(R.id.s_back);
		s_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		loginName = (EditText) findViewById(R.id.loginName);
		userName = (EditText) findViewById(R.id.u_name);
		mobile = (EditText) findViewById(R.id.mobile);
		studentName = (EditText) findViewById(R.id.studentName);
		btnOk = (ImageView) findViewById(R.id.btnokss);
		btnOk.setOnClickListener(new OnclickBtnOk());
	}

}
