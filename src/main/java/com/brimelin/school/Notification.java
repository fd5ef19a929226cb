/*
 * Shows the user's notifications in a list, fetching them on a worker thread and drawing them on
 * the main thread. show() opens a progress dialog, reads the user id from the "user" preferences,
 * and starts a thread that fills notificationList and posts MESSAGETYPE_01 to handler. handler
 * then calls refreshListItems and closes the dialog. refreshListItems either opens the retry
 * prompt from message() or rebuilds the adapter, with two fixed rows after the fetched items that
 * open the store and delete screens. In a separate path, timingNotification and
 * timingNotificationHandler fetch a count and post a status bar notification under the fixed id 1,
 * so a newer one replaces the older.
 */
package com.brimelin.school;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.brimelin.model.GetNotificationRequest;
import com.brimelin.model.NotificationData;
import com.brimelin.util.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Notification extends MyActivity {
	private ImageView back;
	private ImageView refresh;
	private ListView listview;
	/**
	 * Rows handed to the adapter, one map per row keyed by notiId, title, dateStr and img; the
	 * click listener reads rows back from this field by position, so it must be the same list the
	 * adapter holds.
	 */
	private List<Map<String, Object>> list = null;
	/**
	 * Written by the worker thread in show() and read on the main thread once handler gets the
	 * message; null until a fetch returns a list.
	 */
	List<com.brimelin.model.NotificationData> notificationList = null;
	private ProgressDialog progressDialog = null;
	private WebService webservice = new WebService();
	/**
	 * Set from preferences on each show() call, 0 when nothing is stored; also passed on to the
	 * detail screen.
	 */
	private int userId;
	GetNotificationRequest getNotificationRequest = new GetNotificationRequest();
	SimpleAdapter ontes = null;
	private String activity = "";
	/**
	 * Filled by the timingNotification worker and read by timingNotificationHandler, which posts
	 * only when it is above 0 and shows the number in the text.
	 */
	private int count = 0;
	public ICountService countService;
	public static final int TASK_LOOP_COMPLETE = 0;
	private static final int MESSAGETYPE_01 = 1;

	/**
	 * Created with the no-argument constructor while the activity is built, so it uses the main
	 * thread's looper and its system and UI calls run there.
	 */
	private Handler timingNotificationHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGETYPE_01:
				// 判斷現在使用何種程式
				ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
				// getRunningTasks(1) returns at most the top task; get(0) takes it, and
				// topActivity is the activity now in front.
				ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
				activity = cn.getClassName();
				Log.d("mes", "cls:" + cn.getClassName());
				
				//避免重複通知，如果現在位於NOtification，則不會跳通知，除非切換畫面
				if(!activity.equals("com.emsoft.eSchoole.Notification")&&count>0){
					// 建立NotificationManager物件，透過getSystemService
					NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					// 這行用來指定要顯示通知後要執行的Activity
					PendingIntent contentIntent = PendingIntent.getActivity(Notification.this, 0, new Intent(
							Notification.this, com.brimelin.school.Notification.class), 0);

					// 建立一個Notofication,三個參數分別為，圖示，上方提示文字與時間
					android.app.Notification n = new android.app.Notification(R.drawable.icon, "eSchool",
							System.currentTimeMillis());
					//設定通知內容，有四個參數，Context,通知欄標題,通知欄內容,點擊後的Intent
					n.setLatestEventInfo(Notification.this, "mSchool", "您有" + count + "条新通知，请注意查收?", contentIntent);
					
					//點通知會讓通知自己取消
					n.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
					n.defaults |= android.app.Notification.DEFAULT_SOUND;
					// Android reads the pattern as a delay followed by on/off pairs: wait 100 ms,
					// vibrate 250, pause 100, vibrate 500, pause 500.
					long[] vibrate = { 100, 250, 100, 500, 500 };
					n.vibrate = vibrate;
					// 透過NotificationManager.notify來叫用通知
					nm.notify(MESSAGETYPE_01, n);
				}
				break;
			}
		}
	};

	/**
	 * Main-thread receiver for the worker started in show(); it draws the list first and only then
	 * closes the progress dialog.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGETYPE_01:
				refreshListItems();
				// Reached in both outcomes; when the fetch gave null, message() has already
				// dismissed this same dialog.
				progressDialog.dismiss();
				break;

			}
		}
	};

	// Activity第一次被建立時會執行這個方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {// 和activity的狀態有關
		super.onCreate(savedInstanceState);// 要返回父類別 android
		// requestWindowFeature has to come before setContentView for the custom title to apply;
		// setFeatureInt then sets the title layout.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// 設定view for activity
		setContentView(R.layout.views);
		// 顯示標題列
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.noticetitle);

		back = (ImageView) findViewById(R.id.back);
		refresh = (ImageView) findViewById(R.id.refresh);
		back.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		refresh.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				show();
			}
		});

		listview = (ListView) findViewById(R.id.listview);
		// First load; the refresh button calls show() again for later reloads.
		show();
	}

	// Time notification
	private void timingNotification() {
		// The web service call blocks, so it runs here; the count goes back through
		// timingNotificationHandler for the system work.
		new Thread(new Runnable() {
			public void run() {
				count = webservice.getNotificationTiming(userId);
				Message msg_listData = new Message();
				msg_listData.what = MESSAGETYPE_01;
				timingNotificationHandler.sendMessage(msg_listData);
			}
		}).start();
	}

	// 不可以放於onCrate中，有些狀況必須要重新顯示資料
	private void show() {
		// Opened before the thread starts and kept in the field so handler dismisses this exact
		// dialog; true makes it indeterminate.
		progressDialog = ProgressDialog.show(Notification.this, getResources().getString(
				R.string.progressDialogTitle),
				getResources().getString(R.string.progressDialogLoadMessage), true);

		// 從sharePerference 讀取資料
		SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
		// Reread on every call, so a changed stored id applies to the next fetch; the one request
		// object is reused and only its user id changes.
		userId = preferences.getInt("userId", 0);
		getNotificationRequest.setUserId(userId);
		// This catch only sees failures while creating or starting the thread; an exception inside
		// run() is thrown on the worker thread and never reaches it.
		try {
			new Thread(new Runnable() {
				public void run() {
					// May be null. refreshListItems then offers the retry prompt.
					notificationList = webservice.getNotificationAll(getNotificationRequest);
					Message msg_listData = new Message();
					msg_listData.what = MESSAGETYPE_01;
					handler.sendMessage(msg_listData);
				}
			}).start();
		} catch (Exception e) {

			Log.i("mes", " show  error");
		}
	}

	/**
	 * Retry prompt for a null fetch: it closes the progress dialog, then Yes calls show() for a
	 * new fetch and No starts Main.
	 */
	private void message() {
		progressDialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(Notification.this);
		builder.setMessage(R.string.timeoutMessage);
		builder.setTitle(R.string.progressDialogTitle);
		builder.setPositiveButton(R.string.AddcalendarsBtnYes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				show();
			}
		});
		builder.setNegativeButton(R.string.AddcalendarsBtnNo, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(Notification.this, Main.class);
				startActivity(intent);
			}
		});
		AlertDialog alert = builder.create();
		alert.show();

	}

	// 顯示list view
	public void refreshListItems() {
		// A failed fetch keeps the rows shown before and offers the retry prompt.
		if (notificationList == null) {
			message();
			return;
		}
		// The null check above means buildListForSimpleAdapter takes its non-null branch, so the
		// adapter never gets a null list.
		list = buildListForSimpleAdapter();
		// The two arrays pair by position: notiId to R.id.id, title to R.id.name, dateStr to
		// R.id.notifydateStr, img to R.id.img.
		ontes = new SimpleAdapter(this, list, R.layout.item_row, new String[] { "notiId", "title", "dateStr", "img" },
				new int[] { R.id.id, R.id.name, R.id.notifydateStr, R.id.img });

		listview.setAdapter(ontes);
		listview.setSelection(0);
		listview.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {

				Intent intent = new Intent();
				Bundle info = new Bundle();
				// position indexes list directly because the adapter was built from this list, the
				// two fixed rows included.
				Map<String, Object> map = list.get(position);
				Notification.surveyAnswered = 0;
				// Ids 0 and -1 belong to the fixed rows from buildListForSimpleAdapter: 0 opens
				// the delete list, -1 the store list, and any other id is a fetched notification.
				if ((Integer) map.get("notiId") == 0) {
					intent.setClass(Notification.this, NotificationDelete.class);
					startActivity(intent);
				} else if ((Integer) map.get("notiId") == -1) {
					intent.setClass(Notification.this, NotificationStore.class);
					startActivity(intent);
				} else {
					// Changing both the map and the visible ImageView shows the new icon now and
					// keeps it if the row is rebound from the same map.
					map.put("img", R.drawable.notread);// 改變已閱讀
					ImageView im = (ImageView) v.findViewById(R.id.img);
					im.setImageDrawable(getResources().getDrawable(R.drawable.notread));
					// The detail screen gets the notification id and user id in a Bundle under the
					// extra "notdetailinfo".
					info.putInt("notifId", (Integer) map.get("notiId"));
					info.putInt("userId", userId);
					intent.putExtra("notdetailinfo", info);
					intent.setClass(Notification.this, NotDetail.class);
					Notification.this.onDestroy();
					startActivity(intent);
				}

			}
		});

	}

	// 傳回list，裝init中的所有通知資料
	private List<Map<String, Object>> buildListForSimpleAdapter() {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		if (notificationList != null) {
			int index = notificationList.size();
			// Rows keep the fetched order; type 101 gets the notread icon and every other type
			// gets emailread.
			for (int i = 0; i < index; i++) {
				NotificationData notificationData = notificationList.get(i);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("notiId", notificationData.getNotiId());
				map.put("title", notificationData.getTitle());
				map.put("dateStr", notificationData.getDateStr());
				if (notificationData.getType() == 101) {
					map.put("img", R.drawable.notread);
				}else{
					map.put("img", R.drawable.emailread);
				}

				list.add(map);
			}

			// Example: three fetched items give five rows, the store row (id -1) fourth and the
			// delete row (id 0) last; an empty fetch still gives these two rows.
			Map map = new HashMap<String, Object>();
			map.put("notiId", -1);
			map.put("title", "  " + getResources().getString(R.string.NotificationStore));
			map.put("dateStr", "");
			map.put("img", R.drawable.folder_favorite);
			list.add(map);

			Map map2 = new HashMap<String, Object>();
			map2.put("notiId", 0);
			map2.put("title", "  " + getResources().getString(R.string.notificationDelete));
			map2.put("dateStr", "");
			map2.put("img", R.drawable.recycle_bin_48);
			list.add(map2);
			return list;

		} else {
			return null;
		}

	}

	// Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.layout.menus, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {

		// Each check is separate and starts its own screen; true is returned for every item,
		// matched or not.
		final int item_id = item.getItemId();
		if (item_id == R.id.homeWork) {
			Intent intent = new Intent();
			intent.setClass(Notification.this, HomeWork.class);
			startActivity(intent);
		}
		if (item_id == R.id.schedule) {
			Intent intent = new Intent();
			intent.setClass(Notification.this, Schedule.class);
			startActivity(intent);
		}
		if (item_id == R.id.notification) {
			Intent intent = new Intent();
			intent.setClass(Notification.this, Notification.class);
			startActivity(intent);
		}
		if (item_id == R.id.home) {
			Intent intent = new Intent();
			intent.setClass(Notification.this, GridView.class);
			startActivity(intent);
		}
		return true;
	}
}
