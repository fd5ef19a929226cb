/*
 * Lists the user's conversations fetched from the web service and opens one when it is tapped.
 * show() opens a progress dialog, sends the stored userId with type 0 on a background thread, and
 * keeps the whole response. That thread posts MESSAGETYPE_01, so the handler, on the main thread,
 * builds the rows and dismisses the dialog. Tapping a row switches its icon to notread and puts
 * its conversation id and the user id in a bundle. That bundle is passed to ConversationDetail,
 * which is then started.
 */
package com.brimelin.school;

import android.app.ProgressDialog;
import android.content.Intent;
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

import com.brimelin.model.GetConversactionRequest;
import com.brimelin.model.GetConversationResponse;
import com.brimelin.util.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Conversation extends MyActivity {
	private static final int MESSAGETYPE_01 = 1;
	private List<Map<String, Object>> list = null;
	public ICountService countService;
	 private ImageView back;
	 private ImageView refresh;
	 private ListView listview;
	 List<com.brimelin.model.Conversation> conversationList = null;
	 private GetConversactionRequest getConversactionRequest = new GetConversactionRequest();
	 /**
	  * Set by the worker thread and read on the main thread once the handler runs; a null response
	  * or a non-zero res produces no rows, and the old list stays.
	  */
	 private GetConversationResponse getConversationResponse = null;
	 private ProgressDialog progressDialog = null;
	 private WebService webservice = new WebService();
	 private int userId;
	 SimpleAdapter ontes = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.views);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.noticetitle);
		TextView t = (TextView) findViewById(R.id.text);
		t.setText(getResources().getString(R.string.conversation));
		back = (ImageView)findViewById(R.id.back);
		refresh = (ImageView)findViewById(R.id.refresh);
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Conversation.this.finish();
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
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case MESSAGETYPE_01:
				refreshListItems();
				// The dialog is dismissed after the rows are rebuilt, even when none are shown.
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
		// Falls back to 0 when no user id was stored, and that 0 is still sent as the request id.
		userId = settings.getInt("userId", 0);
		getConversactionRequest.setId(userId);
		// Every request from this screen uses type 0.
		getConversactionRequest.setType(0);
		try {
			// The network call runs off the main thread. The try only covers starting the thread,
			// not failures inside run().
			new Thread(new Runnable() {
				public void run() {
					getConversationResponse = webservice.getConversationResponse(getConversactionRequest);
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
		// A null or empty list leaves the previous adapter, if any, on screen.
		if (list != null && !list.isEmpty()) {
			 // The from keys match the view ids by position: id to R.id.id, title to name, dateStr
			 // to notifydateStr and img to img.
			 ontes = new SimpleAdapter(this, list, R.layout.conversation_item_row,
					new String[] {"id", "title","dateStr","img"}, new int[] {R.id.id,R.id.name,R.id.notifydateStr,R.id.img});
			listview.setAdapter(ontes);
			listview.setSelection(0);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
					Intent intent = new Intent();
					Bundle info = new Bundle();
					// position indexes the same list field that backs the current adapter, so the
					// map belongs to the tapped row.
					Map<String, Object> map = list.get(position);
					// Both the backing map and the visible ImageView are switched to notread, so
					// the row looks updated right away without rebuilding the adapter.
					map.put("img", R.drawable.notread);
					ImageView im =(ImageView) v.findViewById(R.id.img);
					im.setImageDrawable(getResources().getDrawable(R.drawable.notread));
					// Passes the conversation id stored in the row, not the list position.
					info.putInt("id", (Integer)map.get("id"));
					info.putInt("userId", userId);
					intent.putExtra("conversation", info);
					intent.setClass(Conversation.this, ConversationDetail.class);
					onDestroy();
					 startActivity(intent);
				}
			});
		}

	}
	private List<Map<String, Object>> buildListForSimpleAdapter() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// Rows are built only when a response exists, its res is 0 and its list is non-empty;
		// every other case falls through to null.
		if (getConversationResponse != null && getConversationResponse.getRes() == 0) {
			if (getConversationResponse.getConversationList() != null
					&& !getConversationResponse.getConversationList().isEmpty()) {
				int index = getConversationResponse.getConversationList().size();
				for (int i = 0; i < index; i++) {
					com.brimelin.model.Conversation conversation = getConversationResponse.getConversationList().get(i);
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("id", conversation.getId());
					map.put("title", conversation.getTitle());
					map.put("dateStr", conversation.getCreateTime());
					// A senderNewCount of 0 gets the notread icon and any other value gets
					// emailread; for example, a count of 3 shows emailread.
					if(conversation.getSenderNewCount() == 0){
						map.put("img", R.drawable.notread);
					}else{
						map.put("img", R.drawable.emailread);
					}
					list.add(map);
				}
				return list;
			}
		}
		// Returns null instead of an empty list, which refreshListItems treats as having no rows.
		return null;
	}
}
