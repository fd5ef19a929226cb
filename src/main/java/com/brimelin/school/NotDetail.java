/*
 * Shows one notification for a user, loads it from the web service on a worker thread and hands
 * the result back to the UI thread through a Handler. The launching intent's "notdetailinfo"
 * bundle supplies the notifId and userId that feed the load, delete and store requests. Each
 * network action follows the same pattern: show a ProgressDialog, run the WebService call on a new
 * Thread, write the outcome into a field, then post a MESSAGETYPE_01 message. The matching Handler
 * dismisses the dialog and reads that field. Delete and store ask for confirmation first, a
 * successful delete closes the screen, and Next leads to a survey screen for the loaded notice.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brimelin.model.GetSingleNotificationRequest;
import com.brimelin.model.NotificationData;
import com.brimelin.model.NotificationOption;
import com.brimelin.model.StoreNotificationRequest;
import com.brimelin.model.StoreNotificationResponse;
import com.brimelin.model.SubmitNotificationResponse;
import com.brimelin.util.WebService;

public class NotDetail extends MyActivity {
	/**
	 * Shared by the load, delete and store threads; every call on it runs off the UI thread.
	 */
	private WebService webservice = new WebService();
	private TextView titletx;
	private TextView notifyconetent;
	private TextView dateStr;
	/**
	 * Set in getData from the intent; the click handlers read userId from it, which works because
	 * getData runs during onCreate, before any click.
	 */
	private Bundle bd = null;
	/**
	 * Sent by delete and store, and passed to Survey by the Next button.
	 */
	private int notifId;
	/**
	 * Holds the dialog of the latest network action; each handler dismisses it when its message
	 * arrives.
	 */
	private ProgressDialog progressDialog = null;
	/**
	 * Stays null until the load thread finishes, and stays null if that call throws.
	 */
	private NotificationData notificationData = null;
	private SubmitNotificationResponse submitServeyResponse = null;
	private Button delbtn;
	private ImageView n_back;
	private ImageView n_next;
	private Button n_store;
	private GetSingleNotificationRequest getSingleNotificationRequest = new GetSingleNotificationRequest();
	private StoreNotificationRequest storeNotificationRequest = new StoreNotificationRequest();
	/**
	 * Stays null until a store call returns; storehandler reports a null value as failure.
	 */
	private StoreNotificationResponse storeNotificationResponse = null;
	
	/**
	 * Delete outcome, where 0 means success. It starts at 1 and is never reset, so if the delete
	 * call throws, delhandler sees the previous value (1 on the first attempt) and shows failure.
	 */
	private int result = 1;
	/**
	 * The `what` code for every message posted here; each Handler reacts only to this value.
	 */
	static final private int MESSAGETYPE_01 = Menu.FIRST;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the framework rejects feature requests once
		// content is set; setFeatureInt then installs not_back_reply as the title bar.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);// 自定义标题
		setContentView(R.layout.notdetail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.not_back_reply );
		TextView backddd = (TextView) findViewById(R.id.text);
		backddd.setText(R.string.NotDetail);
		n_back = (ImageView) findViewById(R.id.s_back);
		n_back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		n_next = (ImageView)findViewById(R.id.n_next);
		n_next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				
				// Type 100, or surveyAnswered equal to 1, opens SelectSurvey with the id from the
				// loaded notification. Every other case opens Survey with the id from the intent.
				// Both put notifId and userId in a bundle stored under the key "notifId".
				if(notificationData.getType()==100||surveyAnswered==1){//复选
					Log.i("mes", "============SelectSurvey  notId"+notificationData.getNotiId());
					 intent.setClass(NotDetail.this,
					 SelectSurvey.class);
					 Bundle info = new Bundle();
					 info.putInt("notifId", notificationData.getNotiId());
					 info.putInt("userId", bd.getInt("userId"));
					 intent.putExtra("notifId", info);
					  NotDetail.this.startActivity(intent);
				}else{
					Log.i("mes", "============Survey");
					intent.setClass(NotDetail.this,
					Survey.class);
					Bundle info = new Bundle();
					info.putInt("notifId", notifId);
					info.putInt("userId",bd.getInt("userId"));
					intent.putExtra("notifId", info);
					 NotDetail.this.startActivity(intent);
				}
				
				
				
			}
		});
		
		delbtn = (Button) findViewById(R.id.delbtn);
		// Forced visible, whatever the layout declares.
		delbtn.setVisibility(View.VISIBLE);
		delbtn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Nothing is sent unless the user confirms with Yes; No only dismisses the dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(NotDetail.this);
				builder.setMessage(getResources().getString(R.string.ConfirmDelete));
				builder.setTitle(getResources().getString(R.string.progressDialogTitle));
				builder.setIcon(R.drawable.logout_36);
				builder.setPositiveButton(getResources().getString(R.string.AddcalendarsBtnYes), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						progressDialog = ProgressDialog.show(NotDetail.this, getResources().getString(R.string.progressDialogTitle),
								getResources().getString(R.string.progressDialogLoadMessage), true);
						new Thread() {
							public void run() {
								try {

									// Runs on the worker thread with the ids loaded by getData.
									result = webservice.deleteNotificationById(notifId,bd.getInt("userId"));
								} catch (Exception e) {
									e.printStackTrace();
								}
								Message msg_listData = new Message();
								msg_listData.what = MESSAGETYPE_01;
								// Posted even after an exception, so the progress dialog is always
								// dismissed.
								delhandler.sendMessage(msg_listData);
							}
						}.start();
					}
				});
				builder.setNegativeButton(getResources().getString(R.string.AddcalendarsBtnNo), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
		});
		
		n_store = (Button)findViewById(R.id.n_store);
		n_store.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(NotDetail.this);
				builder.setMessage(getResources().getString(R.string.ConfirmStore));
				builder.setTitle(getResources().getString(R.string.progressDialogTitle));
				builder.setPositiveButton(getResources().getString(R.string.AddcalendarsBtnYes), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						progressDialog = ProgressDialog.show(NotDetail.this, getResources().getString(R.string.progressDialogTitle),
								getResources().getString(R.string.progressDialogLoadMessage), true);
						
						// Built on the UI thread before the thread starts, using the same ids as
						// the load and type 0.
						storeNotificationRequest.setNotifyId(notifId);
						storeNotificationRequest.setUserId(bd.getInt("userId"));
						storeNotificationRequest.setType(0);
						
						new Thread() {
							public void run() {
								try {

									// If this throws, the field keeps its previous value: null on
									// the first attempt, otherwise the last response.
									storeNotificationResponse = webservice.storeNotificationRequest(storeNotificationRequest);
								} catch (Exception e) {
									e.printStackTrace();
								}
								Message msg_listData = new Message();
								msg_listData.what = MESSAGETYPE_01;
								// Sent unconditionally, so storehandler always runs and closes the
								// dialog.
								storehandler.sendMessage(msg_listData);
							}
						}.start();
						
					}
				});
				builder.setNegativeButton(getResources().getString(R.string.AddcalendarsBtnNo), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();	
			}
		});
		
		

		titletx = (TextView) findViewById(R.id.notifytitle);
		notifyconetent = (TextView) findViewById(R.id.notifyconetent);
		dateStr = (TextView) findViewById(R.id.dateStr);

		// Called last, after the views are found, because the load result is shown in them; it
		// also sets bd and notifId for the button handlers.
		getData();

	}

	/**
	 * Created on the main thread with the activity, so handleMessage runs on the UI thread, where
	 * show() may touch views.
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
	
	private Handler storehandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGETYPE_01:
				progressDialog.dismiss();
				// Three outcomes are possible. Result 0 shows submitSuccess, a null response shows
				// submitFail, and any other code goes through checkRes for its message, e.g. res 3
				// becomes checkRes(3).
				if (storeNotificationResponse != null && storeNotificationResponse.getRes() == 0) {
					Toast.makeText(getBaseContext(), R.string.submitSuccess, Toast.LENGTH_SHORT).show();
				} else if (storeNotificationResponse == null) {
					Toast.makeText(getBaseContext(), R.string.submitFail, Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getBaseContext(), checkRes(storeNotificationResponse.getRes()), Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	

	

	private Handler delhandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGETYPE_01:
				progressDialog.dismiss();
				// Only 0 counts as success, and it also finishes this screen. Any other value,
				// such as the initial 1, shows failure and leaves the user here.
				if (result == 0) {
					Toast.makeText(getBaseContext(), R.string.submitSuccess, Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(getBaseContext(), R.string.submitFail, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	/**
	 * Toasts the server's info text when a submit response exists, then closes the progress
	 * dialog.
	 */
	private Handler handlerSubmit = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGETYPE_01:
				if (submitServeyResponse != null) {
					Toast.makeText(getBaseContext(), submitServeyResponse.getInfo(), Toast.LENGTH_SHORT).show();
				}
				progressDialog.dismiss();
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void getData() {
		// Shown before the request starts; handler dismisses it after show() has filled the
		// screen.
		progressDialog = ProgressDialog.show(this, getResources().getString(R.string.progressDialogTitle),
				getResources().getString(R.string.progressDialogLoadMessage), true);
		// The intent must carry a bundle under "notdetailinfo"; Bundle.getInt returns 0 for a
		// missing notifId or userId key.
		bd = getIntent().getBundleExtra("notdetailinfo");
		notifId = bd.getInt("notifId");
		getSingleNotificationRequest.setNotiId(notifId);
		getSingleNotificationRequest.setUserId(bd.getInt("userId"));
		getSingleNotificationRequest.setType(0);
		new Thread() {
			public void run() {
				try {
					notificationData = webservice.getNotificationById(getSingleNotificationRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg_listData = new Message();
				msg_listData.what = MESSAGETYPE_01;
				// Posted even when the load failed, so the dialog closes and show() deals with the
				// null data.
				handler.sendMessage(msg_listData);
			}
		}.start();
	}

	/**
	 * Fills the screen from notificationData. If loading failed, it is null and only the Next button
	 * is hidden, as it has no notice to open. Any exception is only logged.
	 */
	private void show() {
		try {
			if (notificationData != null) {
				Log.i("mes", "notificationData :" + notificationData.toString());
				Log.i("mes", "notificationData :" + notificationData.getType());
				
				// Type 0 is a plain notice and hides Next. For other types, Next is VISIBLE when
				// the first option's count is at least 0 (e.g. 0) and INVISIBLE, keeping its
				// space, when options is null. An empty options list throws in get(0), which is
				// caught and logged, and Next keeps its current visibility.
				if (notificationData.getType() == 0) {//通知无附件
					titletx.setText(notificationData.getTitle());
					notifyconetent.setText(notificationData.getContent());
					dateStr.setText(notificationData.getDateStr());
					LinearLayout sLinerLayout = (LinearLayout) findViewById(R.id.mylinearL);
					//设置NEXT  按钮不能显示
					n_next.setVisibility(View.GONE);
								
				} else {//有附件
					titletx.setText(notificationData.getTitle());
					notifyconetent.setText(notificationData.getContent());
					dateStr.setText(notificationData.getDateStr());
					LinearLayout sLinerLayout = (LinearLayout) findViewById(R.id.mylinearL);
					//判断附件数目
					if(notificationData.getOptions()!=null
							&& notificationData.getOptions().get(0).getCount()>=0){
						n_next.setVisibility(View.VISIBLE);
					}else{
						n_next.setVisibility(View.INVISIBLE);
					}
			}
			} else {
				n_next.setVisibility(View.GONE);
			}
		} catch (Exception e) {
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
		// Each id is checked on its own and at most one matches. True is returned for every item,
		// including ids not listed here.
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
	 * Click listener that closes this screen.
	 */
	class onClick implements OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
}
