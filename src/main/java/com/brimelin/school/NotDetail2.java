/*
 * Shows one notification, loads it on a worker thread and passes the result back to the UI thread
 * through handler. The intent's "notdetailinfo" bundle supplies notifId and userId for the load
 * request. A type-0 notice fills the title, content and date views of the notdetail layout. Any
 * other type replaces the whole content view with a layout built in code: title, content and a
 * submit button. That button opens a dialog listing the title in a freshly inflated notdetail
 * layout, and handlerSubmit reports a submit response's info before finishing the screen.
 */
package com.brimelin.school;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brimelin.model.GetSingleNotificationRequest;
import com.brimelin.model.NotificationData;
import com.brimelin.model.SubmitNotificationRequest;
import com.brimelin.model.SubmitNotificationResponse;
import com.brimelin.util.WebService;

import java.util.HashMap;
import java.util.Map;

public class NotDetail2 extends MyActivity {
	/**
	 * Used only by the load thread started in onCreate.
	 */
	private WebService webservice = new WebService();
	private LinearLayout.LayoutParams mLineparams;
	private LinearLayout.LayoutParams bLineparams;
	private RadioGroup.LayoutParams mRadioParams;
	private Map<Object, Object> groupMap = new HashMap<Object, Object>();
	private Map checkMap = new HashMap();
	private int groupId = 0;
	private int checkId = 0;
	private TextView titletx;
	private TextView notifyconetent;
	private TextView dateStr;
	/**
	 * The incoming bundle, which must be present under "notdetailinfo" or getInt fails on null.
	 */
	private Bundle bd = null;
	private int notifId;
	private ProgressDialog progressDialog = null;
	private NotificationData notificationData = null;
	private SubmitNotificationResponse submitServeyResponse = null;
	private GetSingleNotificationRequest getSingleNotificationRequest = new GetSingleNotificationRequest();
	private SubmitNotificationRequest submitServeyRequest = new SubmitNotificationRequest();

	/**
	 * Kept as a field so the Cancel listener inside its own builder can reach it.
	 */
	private AlertDialog dialog02;
	private ScrollView mScrollView;
	/**
	 * The `what` code of every message; the handlers ignore all other values.
	 */
	static final private int MESSAGETYPE_01 = Menu.FIRST;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView; the custom title comes from R.layout.title.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 自定义标题
		setContentView(R.layout.notdetail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		TextView backddd = (TextView) findViewById(R.id.text);
		backddd.setText(R.string.NotDetail);

		// Shown before the load thread starts and dismissed by handler once show() has run.
		progressDialog = ProgressDialog.show(this, "提示", "加载\ufffd?请等\ufffd?....");

		TextView backdd = (TextView) findViewById(R.id.backddds);
		// The back text uses the inner onClick listener, which finishes the activity.
		backdd.setOnClickListener(new onClick());

		titletx = (TextView) findViewById(R.id.notifytitle);
		notifyconetent = (TextView) findViewById(R.id.notifyconetent);
		dateStr = (TextView) findViewById(R.id.dateStr);

		bd = getIntent().getBundleExtra("notdetailinfo");
		notifId = bd.getInt("notifId");
		getSingleNotificationRequest.setNotiId(notifId);
		getSingleNotificationRequest.setUserId(bd.getInt("userId"));
		// No type is set on this request; an exception leaves notificationData null, so show()
		// changes nothing.
		new Thread() {
			public void run() {
				try {
					notificationData = webservice.getNotificationById(getSingleNotificationRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg_listData = new Message();
				msg_listData.what = MESSAGETYPE_01;
				// Posted whether or not the load succeeded, so the progress dialog is always
				// dismissed.
				handler.sendMessage(msg_listData);
			}
		}.start();

	}

	/**
	 * Created on the main thread, so show() runs on the UI thread after the load.
	 */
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

	// 显示投票选项
	private void show() {
		try {
			if (notificationData != null) {
				Log.i("mes", "notificationData :" + notificationData.toString());
				if (notificationData.getType() == 0) {
					titletx.setText(notificationData.getTitle());
					notifyconetent.setText(notificationData.getContent());
					dateStr.setText(notificationData.getDateStr());
				} else {
					// From here on, the content becomes the layout built in code. The views found
					// in onCreate are no longer on screen.
					setContentView(R.layout.surveydetail);
					LinearLayout sLinerLayout = new LinearLayout(this);
					sLinerLayout.setLayoutParams(new ViewGroup.LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
					sLinerLayout.setOrientation(LinearLayout.VERTICAL);// 设置布局管理器的方向为垂直方向
					// One params object with FILL_PARENT in both directions, shared by each child
					// added below.
					mLineparams = new LinearLayout.LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

					TextView mTextView1 = new TextView(this);
					mTextView1.setText(notificationData.getTitle());
					mTextView1.setTextSize(20);
					TextView mTextView2 = new TextView(this);

					mTextView2.setText(notificationData.getContent());
					mTextView2.setTextSize(20);
					sLinerLayout.addView(mTextView1, mLineparams);
					sLinerLayout.addView(mTextView2, mLineparams);

					Button btnOk = new Button(this);
					btnOk.setText("提交");
					btnOk.setId(1);
					sLinerLayout.addView(btnOk, mLineparams);
					// Replaces the whole window content, so only the title, content and button
					// remain visible.
					this.setContentView(sLinerLayout);

					// Each click inflates a new view and builds a new dialog, so repeated clicks
					// never add rows to an earlier one.
					btnOk.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 取出布局文件对象
							LayoutInflater inflater = LayoutInflater.from(NotDetail2.this);
							// Inflated with no parent so it can serve as the dialog's own view;
							// notdetail must contain mylinearL.
							View view = inflater.inflate(R.layout.notdetail, null);

							LinearLayout sLinerLayouts = (LinearLayout) view.findViewById(R.id.mylinearL);

							sLinerLayouts.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT,
									LayoutParams.FILL_PARENT));

							// This local shadows the field of the same name and applies only to
							// the dialog rows.
							LinearLayout.LayoutParams mLineparams = new LinearLayout.LayoutParams(
									LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
							// Fill the dialog with 20 rows of the title
							for (int i = 0; i < 20; i++) {
								TextView mTextView1s = new TextView(NotDetail2.this);
								mTextView1s.setText(notificationData.getTitle());
								mTextView1s.setTextSize(20);
								sLinerLayouts.addView(mTextView1s, mLineparams);

							}

							// 创建Dialog并设置属性
							dialog02 = new AlertDialog.Builder(NotDetail2.this)
									.setIcon(android.R.drawable.btn_star)
									.setTitle(R.string.loginTitle)
									.setView(view)
									// 添加确定按钮
									.setPositiveButton(R.string.AddcalendarsBtnYes,
											new DialogInterface.OnClickListener() {
												// Yes does nothing extra; AlertDialog closes itself
												// after any button click.
												@Override
												public void onClick(DialogInterface dialog, int which) {

												}
											})
									// 添加取消按钮
									.setNegativeButton(R.string.AddcalendarsBtnNo,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(DialogInterface dialog, int which) {

													// 取消dialog
													dialog02.cancel();
												}
											}).create();

							// 显示自定义的dialog
							dialog02.show();
						}

					});
				}

			}
		} catch (Exception e) {
			// Exceptions are only logged, so the screen may be left partly built.
			e.printStackTrace();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		// The menu resource lives under R.layout as "menus".
		menuInflater.inflate(R.layout.menus, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each id is checked on its own; true is returned for every item, matched or not.
		int item_id = item.getItemId();
		if (item_id == R.id.homeWork) {
			Intent intent = new Intent();
			intent.setClass(this, HomeWork.class);
			startActivity(intent);
		}
		if (item_id == R.id.schedule) {
			Intent intent = new Intent();
			intent.setClass(this, Schedule.class);
			startActivity(intent);
		}
		if (item_id == R.id.notification) {
			Intent intent = new Intent();
			intent.setClass(this, Notification.class);
			startActivity(intent);
		}
		if (item_id == R.id.home) {
			Intent intent = new Intent();
			intent.setClass(this, GridView.class);
			startActivity(intent);
		}
		return true;
	}

	/**
	 * Click listener used by the back text to close this screen.
	 */
	class onClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}

	/**
	 * Toasts the response info when present, then dismisses the dialog and finishes the screen
	 * either way.
	 */
	private Handler handlerSubmit = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGETYPE_01:
				if (submitServeyResponse != null) {
					Toast.makeText(getBaseContext(), submitServeyResponse.getInfo(), Toast.LENGTH_SHORT).show();
				}
				progressDialog.dismiss();
				finish();
				break;
			}
		}
	};
}
