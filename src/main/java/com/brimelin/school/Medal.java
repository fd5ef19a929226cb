/*
 * Shows the signed-in user's medal list. show() opens a progress dialog, reads userId from the
 * user preferences saved at login, and fetches medals on a worker thread. The worker posts
 * MESSAGETYPE_01 to handler, which on the UI thread builds the adapter rows, counts gold and
 * silver medals into the header text and dismisses the dialog. The counts are fields that grow
 * with every build, so refresh zeroes them before reloading.
 */
package com.brimelin.school;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brimelin.model.FamilyMedal;
import com.brimelin.model.GetMedalListRequest;
import com.brimelin.util.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description:获奖通知
 */
public class Medal extends MyActivity {
	private List<Map<String, Object>> list = null;// 文本泛型
	private ImageView back;
	private TextView viewsTextView;
	private ImageView refresh;
	private ListView listview;

	/**
	 * Written by the worker thread and read by buildListForSimpleAdapter after the message; null
	 * makes the build return null.
	 */
	List<FamilyMedal> familymedal = null;
	private GetMedalListRequest getMedalListRequest = new GetMedalListRequest();
	private ProgressDialog progressDialog = null;
	private WebService webservice = new WebService();

	private static final int MESSAGETYPE_01 = 1;
	private int userId;
	SimpleAdapter ontes = null;

	
	/**
	 * Incremented while rows are built and not reset there; the first load starts from the field
	 * default of zero, and refresh resets them by hand.
	 */
	private int goldCount;
	private int silverCount;
	
	/**
	 * Used as the list position to select, which is the first row.
	 */
	public static final int TASK_LOOP_COMPLETE = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.medal);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.noticetitle);

		// 设置标题名称
		TextView t = (TextView) this.findViewById(R.id.text);
		t.setText(getResources().getString(R.string.medal));
		back = (ImageView) this.findViewById(R.id.back);
		refresh = (ImageView) this.findViewById(R.id.refresh);
		viewsTextView = (TextView) this.findViewById(R.id.viewsTextView);
		
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		refresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without this reset each refresh would count the same medals again, so two gold
				// medals would show 2, then 4.
				goldCount = 0;
				silverCount = 0;
				show();
			}
		});
		
		listview = (ListView) this.findViewById(R.id.listview);

		
		show();
	}
	private void show() {
		progressDialog = ProgressDialog
				.show(Medal.this, getResources()
						.getString(R.string.progressDialogTitle),
						getResources().getString(
								R.string.progressDialogLoadMessage), true);
		SharedPreferences settings = getSharedPreferences("user", MODE_PRIVATE);

		// Falls back to 0 when login has stored no userId.
		userId = settings.getInt("userId", 0);

		getMedalListRequest.setUserId(userId);

		try {
			new Thread(new Runnable() {
				@Override
				public void run() {
					familymedal = webservice
							.getAllMedalList(getMedalListRequest);
					Message msg_listData = new Message();
					msg_listData.what = MESSAGETYPE_01;
					// The message goes out only after the fetch returns, so handler sees the final
					// familymedal.
					handler.sendMessage(msg_listData);
				}
			}).start();

		} catch (Exception e) {
			Log.i("mes", " show  error");
		}
	}
	private Handler handler = new Handler() {

		public void handleMessage(Message message) {

			switch (message.what) {
			case MESSAGETYPE_01:
				refreshListItems();
				// Dismissed after the rows and header are set, so the dialog covers the whole
				// update.
				progressDialog.dismiss();
			
				break;
			
			}

		}

	};

	public void refreshListItems() {

		// Rows are built first because building updates the counts shown in the header; when the
		// build returns null, the header still shows the unchanged counts.
		list = buildListForSimpleAdapter();
		viewsTextView.setText(getResources().getString(R.string.gold)
				+"["+goldCount+"]"+"  "+getResources().getString(R.string.silver)
				+"["+silverCount+"]");
		

		if (!(list == null || list.isEmpty())) {
			// 新建适配器
			String[] from = { "id", "title", "result",
					"createTime", "img" };
			// from and to pair by index, so id fills R.id.id and img fills R.id.img; the two
			// arrays must keep the same order.
			int[] to = { R.id.id, R.id.title,R.id.result, R.id.createTime, R.id.img };
			ontes = new SimpleAdapter(Medal.this, list,
					R.layout.medal_item_row, from, to);

			
			listview.setAdapter(ontes);
			// 列表默认显示第一行
			listview.setSelection(TASK_LOOP_COMPLETE);
			// 给列表加入监听事件
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v,
						int position, long id) {

				}
			});
		} else {
			// No medals, or the fetch failed: no rows stay from an earlier load.
			listview.setAdapter(null);
		}
	}

	private List<Map<String, Object>> buildListForSimpleAdapter() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (familymedal != null) {
			for (int i = 0; i < familymedal.size(); ++i) {
				FamilyMedal familyMedal = familymedal.get(i);
				Map<String, Object> map = new HashMap<String, Object>();
				// id is the row's position in familymedal.
				map.put("id", i);
				map.put("title", familyMedal.getTitle());
				map.put("result", familyMedal.getResult());
				map.put("createTime", familyMedal.getCreateTime());
				// Type 0 is gold and type 1 is silver; any other type still adds a row, but with
				// no img and no count.
				if (familyMedal.getType()==0){
					
					goldCount = goldCount + 1;
					map.put("img", R.drawable.honor_gold);
				}else if (familyMedal.getType()==1){
					silverCount = silverCount + 1;
					map.put("img", R.drawable.honor_silver);
				}
				
				list.add(map);
			}

		} else {

			return null;
		}
		return list;
	}

}
