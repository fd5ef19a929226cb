/*
 * Loads the current user's class results from the web service and lists them. show() opens a
 * progress dialog, reads userId from the "user" preferences, and fetches the list on a background
 * thread into classResultList. That thread then posts MESSAGETYPE_01 to the handler, which runs on
 * the main thread, rebuilds the adapter and dismisses the dialog. The refresh icon repeats the
 * same cycle.
 */
package com.brimelin.school;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brimelin.model.GetClassResultRequest;
import com.brimelin.util.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 班级成绩列表
 */
public class ClassResult extends MyActivity {
	/**
	 * The worker thread posts this value once the fetch returns; the handler ignores any other
	 * what value.
	 */
	private static final int MESSAGETYPE_01 = 1;
	private List<Map<String, Object>> list = null;
	 private ImageView back;
	 private ImageView refresh;
	 private ListView listview;
	 /**
	  * Written by the worker thread and read on the main thread only after the handler message
	  * arrives; if it is null, buildListForSimpleAdapter returns null and the screen keeps its
	  * previous rows.
	  */
	 List<com.brimelin.model.ClassResult> classResultList = null;
	 /**
	  * Reused across refreshes; show() overwrites its user id before each fetch.
	  */
	 private GetClassResultRequest getClassResultRequest = new GetClassResultRequest();
	 private ProgressDialog progressDialog = null;
	 private WebService webservice = new WebService();
	 private int userId;
	 SimpleAdapter ontes = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.classresultviews);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.noticetitle);
		TextView t = (TextView) findViewById(R.id.text);
		t.setText(getResources().getString(R.string.classResult));
		back = (ImageView)findViewById(R.id.back);
		refresh = (ImageView)findViewById(R.id.refresh);
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ClassResult.this.finish();
			}
		});
		refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				show();
			}
		});
		listview = (ListView)findViewById(R.id.listview);
		show();
	}
	public static final int TASK_LOOP_COMPLETE = 0;
	/**
	 * Created while the activity is constructed on the main thread, so its messages are handled
	 * there, where touching views and the dialog is allowed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case MESSAGETYPE_01:
				refreshListItems();
				// The dialog is dismissed after refreshListItems even when no rows are shown, so
				// an empty result does not leave it on screen.
				progressDialog.dismiss();
				break;
			default:
				break;
			}
		}
	};
	private void show() {
		progressDialog = ProgressDialog.show(this,
				getResources().getString(R.string.progressDialogTitle),getResources().getString(R.string.progressDialogLoadMessage), true);
		SharedPreferences settings = getSharedPreferences("user", MODE_PRIVATE);
		// Falls back to 0 when no user id was stored, and that 0 is still sent in the request.
		userId = settings.getInt("userId", 0);
		getClassResultRequest.setUserId(userId);
		try {
			// The network call runs off the main thread. The try only covers creating and starting
			// the thread, not exceptions thrown inside run().
			new Thread(new Runnable() {
				public void run() {
					classResultList = webservice.getAllClassResult(getClassResultRequest);
					Message msg_listData = new Message();
					msg_listData.what = MESSAGETYPE_01;
					handler.sendMessage(msg_listData);
				}
			}).start();
		} catch (Exception e) {
			Log.i("mes", " show  error");
		}
	}
	public void refreshListItems() {
		list = buildListForSimpleAdapter();
		// A null or empty list leaves the previous adapter, if any, in place.
		if (list != null && !list.isEmpty()) {
			 // The from keys match the view ids by position: id to R.id.id, content to name,
			 // replyTime to notifydateStr, img to img and titles to titles.
			 ontes = new SimpleAdapter(this, list, R.layout.classresult_item_row,
					new String[] {"id", "content","replyTime","img","titles"}, new int[] {R.id.id,R.id.name,R.id.notifydateStr,R.id.img,R.id.titles});
			listview.setAdapter(ontes);
			listview.setSelection(0);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				}
			});
		}

	}
	private List<Map<String, Object>> buildListForSimpleAdapter() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (classResultList != null) {
			int index = classResultList.size();
			for (int i = 0; i < index; i++) {
				com.brimelin.model.ClassResult classResult = classResultList.get(i);
				Map<String, Object> map = new HashMap<String, Object>();
				// The row id is the list index, for example 0, 1 and 2 for three results, not an
				// id from the server.
				map.put("id", i);
				map.put("content", classResult.getResult());
				map.put("replyTime", classResult.getCreateTime());
				map.put("titles", classResult.getTitle());
				map.put("img", R.drawable.mail_attachment);
				list.add(map);
			}
			return list;
		}
		// Returns null, not an empty list, when nothing was fetched; refreshListItems treats this
		// the same as no rows.
		return null;
	}
}
