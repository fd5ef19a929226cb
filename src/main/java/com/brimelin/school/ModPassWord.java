/*
 * Changes the signed-in user's password after checking the form locally. init() reads userId and
 * the stored password from the "user" preferences. btnOkClick checks the three fields in order and
 * shows a toast for the first failure; if all pass, it sends a ModifyPasswordRequest from a worker
 * thread. The handler reports the result and, on success, saves the new password to preferences
 * and closes the screen.
 */
package com.brimelin.school;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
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

import com.brimelin.model.ModifyPasswordRequest;
import com.brimelin.model.ModifyPasswordResponse;
import com.brimelin.util.Util;
import com.brimelin.util.WebService;

public class ModPassWord extends MyActivity {
	private static final int MESSAGETYPE_01 = 1;

	private EditText oldPassword, newPassword, okPassword;

	private ImageView btnok, btnokss;

	/**
	 * userId and password are read once in init(); password is null if none was saved.
	 */
	private int userId;

	private String password;

	private WebService webservice = new WebService();

	private ProgressDialog progressDialog = null;

	private ModifyPasswordRequest modifyPasswordRequest = new ModifyPasswordRequest();

	private ModifyPasswordResponse modPassWordResponse = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.modpassword);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.submit_back_title);

		TextView title = (TextView) findViewById(R.id.text);
		title.setText(R.string.ModPassWord);

		init();
	}

	private void init() {
		btnokss = (ImageView) findViewById(R.id.btnokss);
		btnokss.setOnClickListener(new btnOkClick());

		oldPassword = (EditText) findViewById(R.id.oldPassword);
		newPassword = (EditText) findViewById(R.id.newPassword);
		okPassword = (EditText) findViewById(R.id.okPassword);

		// The s_back image is bound to btnok and closes the screen without sending anything.
		btnok = (ImageView) findViewById(R.id.s_back);
		btnok.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				ModPassWord.this.finish();
			}
		});

		SharedPreferences settings = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		userId = settings.getInt("userId", 0);
		password = settings.getString("passWord", null);
	}

	/**
	 * The checks run in this order: old password empty, new password empty, new length outside
	 * Util.minPasswordLen to Util.maxPasswordLen, confirmation empty, confirmation different from
	 * new, old different from stored. Comparisons use trimmed text, while the request gets the
	 * field text untrimmed.
	 */
	class btnOkClick implements View.OnClickListener {
		public void onClick(View v) {
			if (TextUtils.isEmpty(oldPassword.getText().toString().trim())) {
				Toast.makeText(getBaseContext(), R.string.oldPasswordl,
						Toast.LENGTH_LONG).show();
			} else if (TextUtils
					.isEmpty(newPassword.getText().toString().trim())) {
				Toast.makeText(getBaseContext(), R.string.newPasswordl,
						Toast.LENGTH_LONG).show();
			} else if (newPassword.getText().toString().trim().length() < Util.minPasswordLen
					|| newPassword.getText().toString().trim().length() > Util.maxPasswordLen) {
				Toast.makeText(getBaseContext(), R.string.passwordLength,
						Toast.LENGTH_SHORT).show();
			} else if (TextUtils
					.isEmpty(okPassword.getText().toString().trim())) {
				Toast.makeText(getBaseContext(), R.string.okPasswordl,
						Toast.LENGTH_LONG).show();
			} else if (!okPassword.getText().toString().trim()
					.equals(newPassword.getText().toString().trim())) {
				Toast.makeText(getBaseContext(), R.string.notEquals,
						Toast.LENGTH_LONG).show();
			} else if (!password.trim().equals(
					oldPassword.getText().toString().trim())) {
				// The old password entered is checked against the copy saved in preferences before
				// any request goes out.
				Toast.makeText(getBaseContext(), R.string.oldPasswordlNotEquals,
						Toast.LENGTH_LONG).show();
			} else {
				// The request is filled before the worker starts, so the thread reads a complete
				// request.
				modifyPasswordRequest.setUserId(userId);
				modifyPasswordRequest.setNewPassWord(newPassword.getText()
						.toString());
				modifyPasswordRequest.setOldPassWord(oldPassword.getText()
						.toString());
				progressDialog = ProgressDialog
						.show(ModPassWord.this,
								getResources().getString(
										R.string.progressDialogTitle),
								getResources()
										.getString(
												R.string.progressDialogSubmitMessage),
								true);
				try {
					new Thread() {
						public void run() {
							try {
								// The message is posted even when this throws; modPassWordResponse
								// then keeps its earlier value, null on the first try, and the
								// handler reports failure.
								modPassWordResponse = webservice
										.modPassWord(modifyPasswordRequest);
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
		}
	}

	/**
	 * Runs on the main thread. On res 0 the saved password is replaced with the new one, so the
	 * next old-password check compares against it, and the screen finishes.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(final Message message) {
			switch (message.what) {
			case MESSAGETYPE_01:
				if (modPassWordResponse != null
						&& modPassWordResponse.getRes() == 0) {
					Toast.makeText(
							getBaseContext(),
							getResources().getString(R.string.updateSuccess),
							Toast.LENGTH_SHORT).show();
					getSharedPreferences("user", Context.MODE_PRIVATE).edit()
							.putString("passWord", modifyPasswordRequest.getNewPassWord()).commit();
					ModPassWord.this.finish();
				} else {
					Toast.makeText(getBaseContext(),
							getResources().getString(R.string.updateFail),
							Toast.LENGTH_SHORT).show();
				}
				// Dismissed in both branches; on success this comes after finish() has been
				// called.
				progressDialog.dismiss();
				break;
			}
		}
	};
}
