/*
 * Lists the notifications returned by getStoreNotificationAll, in reverse of the order fetched,
 * and opens NotDetailStore for a tapped row. show() opens a progress dialog, reads the user id
 * from the "user" preferences, fetches on a worker thread and posts MESSAGETYPE_01 to handler.
 * handler calls refreshListItems and then dismisses the dialog; when the list is null, message()
 * offers a retry or a move to Main. Every row uses the same icon and no fixed rows are added.
 */
package com.brimelin.school;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.TextView;

import com.brimelin.model.GetNotificationRequest;
import com.brimelin.model.NotificationData;
import com.brimelin.util.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class NotificationStore extends MyActivity {
	private ImageView back;
	private ImageView refresh;
	private ListView listview;
	private List<Map<String, Object>> list = null;
	/**
	 * Written by the worker thread and read on the main thread after handler gets the message; a
	 * JSONException leaves it unchanged.
	 */
	List<com.brimelin.model.NotificationData> notificationList = null;
	private ProgressDialog progressDialog = null;
	private WebService webservice = new WebService();
	private int userId;
	GetNotificationRequest getNotificationRequest = new GetNotificationRequest();
	SimpleAdapter ontes = null;
	/**
	 * Holds the non-cancelable dialog from showProgressDialog, apart from progressDialog, which
	 * handler dismisses.
	 */
	private ProgressDialog pd;
	public ICountService countService;
	public static final int TASK_LOOP_COMPLETE = 0;
	private static final int MESSAGETYPE_01 = 1;

	/**
	 * Created with the activity, so it runs on the main thread's looper; the list is drawn before
	 * the progress dialog closes.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGETYPE_01:
				refreshListItems();
				progressDialog.dismiss();
				break;
			}
		}
	};

	// Activity第一次被建立時會執行這個方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {// 和activity的狀態有關
		super.onCreate(savedInstanceState);// 要返回父類別 android
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		// 設定view for activity
		setContentView(R.layout.views);
		// 顯示標題列
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.noticetitle);
		TextView text = (TextView) findViewById(R.id.text);
		// The layouts are shared with the main notification list, so the title text is replaced to
		// label this screen.
		text.setText(R.string.NotificationStore);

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
		show();

	}

	// 不可以放於onCrate中，有些狀況必須要重新顯示資料
	private void show() {
		// Stored before the thread starts so handler dismisses this dialog; a second refresh
		// replaces the reference.
		progressDialog = ProgressDialog.show(NotificationStore.this,
				getResources().getString(R.string.progressDialogTitle),
				getResources().getString(R.string.progressDialogLoadMessage), true);

		// 從sharePerference 讀取資料
		SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
		// Read again on each call, 0 when no id is stored, and set on the reused request object.
		userId = preferences.getInt("userId", 0);
		getNotificationRequest.setUserId(userId);
		try {
			new Thread(new Runnable() {
				public void run() {
					// The JSONException is caught inside run(), so the message is still sent and
					// the dialog still closes. notificationList keeps its previous value, which is
					// null on the first load; a failed fetch gives null, and refreshListItems
					// then offers the retry prompt.
					try {
						notificationList = webservice.getStoreNotificationAll(getNotificationRequest);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Message msg_listData = new Message();
					msg_listData.what = MESSAGETYPE_01;
					handler.sendMessage(msg_listData);
				}
			}).start();
		} catch (Exception e) {
			// Only a failure while creating or starting the thread lands here; errors inside run()
			// stay on the worker thread.
			e.printStackTrace();
		}

	}

	/**
	 * Closes the progress dialog, then Yes fetches again through show() and No starts Main.
	 */
	private void message() {
		progressDialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(NotificationStore.this);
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
				intent.setClass(NotificationStore.this, Main.class);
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
		// Not null here because of the check above.
		list = buildListForSimpleAdapter();
		ontes = new SimpleAdapter(this, list, R.layout.item_row, new String[] { "notiId", "title", "dateStr", "img" },
				new int[] { R.id.id, R.id.name, R.id.notifydateStr, R.id.img });

		listview.setAdapter(ontes);
		listview.setSelection(0);
		listview.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
				Intent intent = new Intent();
				Bundle info = new Bundle();
				// Rows map one to one onto fetched items, so position gives the notification id;
				// the Bundle goes under "notdetailinfo".
				info.putInt("notifId", (Integer) list.get(position).get("notiId"));
				info.putInt("userId", userId);
				intent.putExtra("notdetailinfo", info);
				intent.setClass(NotificationStore.this, NotDetailStore.class);
				startActivity(intent);
			}
		});

	}

	// 傳回list，裝init中的所有通知資料
	private List<Map<String, Object>> buildListForSimpleAdapter() {

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

		if (notificationList != null) {
			int index = notificationList.size();
			// Walks from the last item to the first: for items A, B, C, i runs 3, 2, 1 and reads
			// index i - 1, giving rows C, B, A. An empty fetch gives an empty list, not null.
			for (int i = index; i > 0; i--) {
				NotificationData notificationData = notificationList.get(i - 1);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("notiId", notificationData.getNotiId());
				map.put("title", notificationData.getTitle());
				map.put("dateStr", notificationData.getDateStr());
				// Every row gets the notread icon, whatever the item's type.
				map.put("img", R.drawable.notread);
				list.add(map);
			}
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

	/**
	 * Each check starts its own screen; true is returned for every item.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {

		final int item_id = item.getItemId();
		if (item_id == R.id.homeWork) {
			Intent intent = new Intent();
			intent.setClass(NotificationStore.this, HomeWork.class);
			startActivity(intent);
		}
		if (item_id == R.id.schedule) {
			Intent intent = new Intent();
			intent.setClass(NotificationStore.this, Schedule.class);
			startActivity(intent);
		}
		if (item_id == R.id.notification) {
			Intent intent = new Intent();
			intent.setClass(NotificationStore.this, Notification.class);
			startActivity(intent);
		}
		if (item_id == R.id.home) {
			Intent intent = new Intent();
			intent.setClass(NotificationStore.this, GridView.class);
			startActivity(intent);
		}
		return true;
	}

	private void showProgressDialog() {
		// The fourth argument makes the dialog indeterminate and the fifth, false, keeps the back
		// key from cancelling it.
		pd = ProgressDialog.show(this, this.getResources().getString(R.string.progressDialogTitle), this.getResources()
				.getString(R.string.progressDialogLoadMessage), true, false);
	}
}
