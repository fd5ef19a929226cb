/*
 * Shows one notification as a read-only survey result page. onCreate reads the user and
 * notification ids from the launching intent, shows a progress dialog and starts a background
 * fetch of the notification. Each worker thread stores its reply in a field and then posts
 * MESSAGETYPE_01 to a Handler, which reads that field on the UI thread. Once the notification
 * arrives, show adds an empty title and a RadioGroup to the layout and starts a second fetch for
 * the reply summary, which showView renders as lines of text. The submit and retry-dialog paths
 * use the same thread-then-handler pattern.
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
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brimelin.model.GetNotificationReplyResultRequest;
import com.brimelin.model.GetNotificationReplyResultResponse;
import com.brimelin.model.GetSingleNotificationRequest;
import com.brimelin.model.NotificationData;
import com.brimelin.model.SubmitNotificationRequest;
import com.brimelin.model.SubmitNotificationResponse;
import com.brimelin.util.WebService;

import java.util.HashMap;
import java.util.Map;

public class SelectStoreSurvey extends MyActivity {
	/**
	 * One message code serves all three handlers, so which handler receives the message is what
	 * tells the results apart, not the code.
	 */
	private static final int MESSAGETYPE_01 = Menu.FIRST;
	private ImageView n_back, n_submit;
	private Bundle bd;
	private int userId, notifId;
	private LinearLayout sLinerLayout;
	private ProgressDialog progressDialog = null;
	private WebService webservice = new WebService();
	private GetSingleNotificationRequest getSingleNotificationRequest = new GetSingleNotificationRequest();
	private NotificationData notificationData = null;
	private LinearLayout.LayoutParams bLineparams, mLineparams;
	private RadioGroup mRadioGroup1;
	private TextView mTextView1;
	private RadioGroup.LayoutParams mRadioParams;
	private Map<Object, Object> groupMap = new HashMap<Object, Object>();
	private Map checkMap = new HashMap();
	private SubmitNotificationResponse submitServeyResponse = null;
	private SubmitNotificationRequest submitServeyRequest = new SubmitNotificationRequest();
	/**
	 * Response fields are written by worker threads and read only by the handler that the same
	 * thread messages afterwards.
	 */
	private GetNotificationReplyResultResponse getNotificationReplyResultResponse = null;
	private GetNotificationReplyResultRequest getNotificationReplyResultRequest = new GetNotificationReplyResultRequest();
	private ScrollView mScrollView;
	private int height = 0;
	private int count = 1;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.nots);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.submit_back_title);
		((TextView)findViewById(R.id.text)).setText(R.string.NotDetail);
		sLinerLayout = (LinearLayout) findViewById(R.id.mylinearLsss);
		n_back = (ImageView) findViewById(R.id.s_back);
		n_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		n_submit=(ImageView)findViewById(R.id.btnokss);
		// The ids come in a nested Bundle stored under the extra key "notifId", not as top-level
		// extras, so the launcher must supply that bundle or the next line fails.
		bd = this.getIntent().getBundleExtra("notifId");
		userId = bd.getInt("userId");
		notifId = bd.getInt("notifId");
		getSingleNotificationRequest.setNotiId(notifId);
		getSingleNotificationRequest.setUserId(bd.getInt("userId"));
		// The same type value 2 is sent again with the reply-result request in show.
		getSingleNotificationRequest.setType(2);
		// The indeterminate dialog stays up until a handler dismisses it after the background
		// work.
		progressDialog = ProgressDialog.show(SelectStoreSurvey.this,
				getResources().getString(R.string.progressDialogTitle),
				getResources().getString(R.string.progressDialogLoadMessage),
				true);
		Log.i("mes", "show     ----------------   dialog");
		getData();
	}

	private void getData() {
		// The network call runs off the UI thread. Any exception is only printed and leaves
		// notificationData null, and the message is still posted, so the handler runs in both
		// cases.
		new Thread() {
			public void run() {
				try {
					notificationData = webservice
							.getNotificationById(getSingleNotificationRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg_listData = new Message();
				msg_listData.what = MESSAGETYPE_01;
				handler.sendMessage(msg_listData);
			}
		}.start();

	}

	/**
	 * The Handler is created while the activity is constructed, so it is bound to the UI thread's
	 * looper and may touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGETYPE_01:
				// show builds the views before the dialog is dismissed, so the title and group
				// exist before the second fetch completes.
				show();
				progressDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Dismisses the loading dialog and asks whether to retry. Yes cancels the dialog and reruns
	 * getData. No starts Main while this activity stays on the back stack.
	 */
	private void message() {
		progressDialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.timeoutMessage);
		builder.setTitle(R.string.progressDialogTitle);
		builder.setPositiveButton(R.string.AddcalendarsBtnYes,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						dialog.cancel();
						getData();
					}
				});
		builder.setNegativeButton(R.string.AddcalendarsBtnNo,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						Intent intent = new Intent();
						intent.setClass(SelectStoreSurvey.this, Main.class);
						startActivity(intent);
					}
				});
		builder.create().show();
	}

	private void show() {

		// With no notification nothing is added, so the content area stays blank.
		if (notificationData != null) {
			Log.i("mes", "notificationData :" + notificationData.toString());
			mLineparams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			mTextView1 = new TextView(this);
			mTextView1.setTextSize(20f);
			mTextView1.setTextColor(Color.WHITE);
			// The title view is added empty; showView fills it only after the reply summary comes
			// back successfully.
			sLinerLayout.addView(mTextView1);
			mRadioGroup1 = new RadioGroup(this);
			mRadioGroup1.setOrientation(LinearLayout.VERTICAL);
			sLinerLayout.addView(mRadioGroup1);
			new Thread() {
				public void run() {
					try {
						// The request fields are set inside the worker thread, before the call,
						// and reuse the ids read in onCreate.
						getNotificationReplyResultRequest.setNotiId(notifId);
						getNotificationReplyResultRequest.setUserId(userId);
						getNotificationReplyResultRequest.setType(2);
						getNotificationReplyResultResponse = webservice
								.GetNotificationReplyResult(getNotificationReplyResultRequest);

					} catch (Exception e) {
						Log.i("mes", "Error:" + e.getMessage());

					}
					Message msg_listData = new Message();
					msg_listData.what = MESSAGETYPE_01;
					handlerResultRequest.sendMessage(msg_listData);
				}
			}.start();
		} 
		
	}
	/**
	 * Sends submitServeyRequest as it stands; handlerSubmit decides the outcome from the
	 * response's res code.
	 */
	private void submit(){		
		progressDialog = ProgressDialog.show(SelectStoreSurvey.this,
				getResources().getString(R.string.progressDialogTitle),
				getResources().getString(R.string.progressDialogSubmitMessage),
				true);
		new Thread() {
			public void run() {
				try {					
						submitServeyResponse = webservice
								.submitSurvey(submitServeyRequest);
					
				} catch (Exception e) {
					Log.i("mes", "Error:" + e.getMessage());

				}
				Message msg_listData = new Message();
				msg_listData.what = MESSAGETYPE_01;
				handlerSubmit.sendMessage(msg_listData);
			}
		}.start();
	}
	
	private Handler handlerSubmit = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGETYPE_01:				
				// Only a non-null response with res 0 counts as success and closes this page. A
				// null response left by a caught exception falls into the failure branch, which
				// opens the Notification activity.
				if (submitServeyResponse != null
						&& submitServeyResponse.getRes() == 0) {
					Toast.makeText(getBaseContext(), R.string.submitSuccess,
							Toast.LENGTH_SHORT).show();					
					progressDialog.dismiss();					
					finish();
				} else {
					Toast.makeText(getBaseContext(), R.string.submitFail,
							Toast.LENGTH_SHORT).show();					
					progressDialog.dismiss();
					Intent intent = new Intent();
					intent.setClass(SelectStoreSurvey.this, Notification.class);
					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	};
	private Handler handlerResultRequest = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGETYPE_01:				
				// On failure the dialog is dismissed and the title and group stay empty.
				if (getNotificationReplyResultResponse != null
						&& getNotificationReplyResultResponse.getRes() == 0) {					
					progressDialog.dismiss();
					showView();
				} else {
					progressDialog.dismiss();
					
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Needs a reply response with res 0 and the views built by show. The info string is split on
	 * commas, one piece per line: info "Yes 3,No 5" gives the survey label and a colon, then "Yes
	 * 3" and "No 5" on separate lines. The text is added to the RadioGroup as a plain child, not
	 * as a selectable button.
	 */
	private void showView( ) {
		Log.i("mes", "+++++++++++++++++++++++++++++++++++");
		Log.i("mes", notificationData.getTitle());
		mTextView1.setText(notificationData.getTitle());

		TextView textView = new TextView(this);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(18f);
		String result = getResources().getString(R.string.surveyMessage)+":"+"\n";
		String[] val=getNotificationReplyResultResponse.getInfo().split(",");
		for(int i=0;i<val.length;i++){
			result+=val[i]+"\n";
		}
		textView.setText(result);
		mRadioParams = new RadioGroup.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mRadioGroup1.addView(textView, mRadioParams);
	}
}
