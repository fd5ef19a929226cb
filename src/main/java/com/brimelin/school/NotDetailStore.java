/*
 * Shows one notice fetched with request type 2, lets the user open SelectStoreSurvey for it, and
 * lets the user delete it. onCreate wires the title-bar arrows and the delete button, then calls
 * getData. getData reads the ids from the launching intent, shows a progress dialog and fetches on
 * a background thread. Results come back as MESSAGETYPE_01 messages to UI-thread handlers: handler
 * fills the views through show, and delhandler reports the delete outcome and closes the screen. A
 * failed load here only hides the next arrow, with no retry prompt.
 */
package com.brimelin.school;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brimelin.model.GetSingleNotificationRequest;
import com.brimelin.model.NotificationData;
import com.brimelin.model.SubmitNotificationResponse;
import com.brimelin.util.WebService;

public class NotDetailStore extends MyActivity{
	private WebService webservice = new WebService();
	
	private static final int MESSAGETYPE_01 = Menu.FIRST;
	private ImageView n_back;
	private ImageView n_next;
	private TextView titletx;  // 标题
	private TextView notifyconetent;  // 内容
	private TextView author;						// 信息发布人
	private TextView dateStr;
	private Button delbtn;
	/**
	 * Delete outcome from deleteStoreNotification: 0 gives the success toast and anything else the
	 * failure toast. It stays 1 when the call throws, so an exception is reported as failure.
	 */
	private int result=1;
	/**
	 * Set in getData. The arrow and delete clicks read userId from it again, so both rely on
	 * getData having read the intent.
	 */
	private Bundle bd = null;
	private int notifId;
	private ProgressDialog progressDialog = null;
	private NotificationData notificationData = null;
	private SubmitNotificationResponse submitServeyResponse = null;
	private GetSingleNotificationRequest getSingleNotificationRequest = new GetSingleNotificationRequest();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.storedetail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.not_back_reply);
		TextView lab = (TextView) findViewById(R.id.text);
        lab.setText(R.string.NotDetail);
		n_back= (ImageView) this.findViewById(R.id.s_back);
		n_back.setOnClickListener(new  OnClickListener(){

		    public void onClick(View v) {
		    	
		    	finish();
		    }

		});
		n_next= (ImageView) this.findViewById(R.id.n_next);
		n_next.setOnClickListener(new  OnClickListener(){

		    public void onClick(View v) {
		    	Intent intent = new Intent();
		    	Log.i("mes", "============SelectSurvey");
		    		// Always opens SelectStoreSurvey, whatever the notice type. The ids are nested
		    		// in a Bundle under the extra key notifId.
		    		intent.setClass(NotDetailStore.this, SelectStoreSurvey.class);
		    		Bundle summary = new Bundle();
		    		summary.putInt("notifId", notifId);
		    		summary.putInt("userId", bd.getInt("userId"));
		    		intent.putExtra("notifId", summary);
		    		startActivity(intent);
		    	
		    }

		});
		
		delbtn= (Button) this.findViewById(R.id.delbtn);
		// The delete button is made visible whatever the layout says, and it stays visible even
		// when the load fails.
		delbtn.setVisibility(View.VISIBLE);
		delbtn.setOnClickListener(new  OnClickListener(){

		    public void onClick(View v) {
		    	 // The delete call runs off the UI thread and shows no progress dialog of its own.
		    	 // result is written here and read by delhandler after the message arrives.
		    	 new Thread() {
						@Override
						public void run() {	
							try {
							    result = webservice.deleteStoreNotification(notifId, bd.getInt("userId"));
							} catch (Exception e) {
								e.printStackTrace();
							}

							 Message msg_listData = new Message();
							 msg_listData.what = MESSAGETYPE_01;
							 delhandler.sendMessage(msg_listData);
							
						}
					}.start();
		    }

		});
	   
		titletx = (TextView)findViewById(R.id.notifytitle);
		notifyconetent = (TextView)findViewById(R.id.notifyconetent);
		dateStr=(TextView)findViewById(R.id.dateStr);
		getData();

	}
	
	public void onDestroy(){
		super.onDestroy();
		
	}


	/**
	 * Built on the main thread, so handleMessage runs there and may update the views. show fills
	 * them before the dialog is dismissed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case MESSAGETYPE_01:
				show();
				progressDialog.dismiss();
				break;
			}
		}
	};
	/**
	 * Calls finish after either toast, so a failed delete also leaves this screen.
	 */
	private Handler delhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case MESSAGETYPE_01:
				progressDialog.dismiss();
				if(result==0){
					 Toast.makeText(getBaseContext(), R.string.submitSuccess, Toast.LENGTH_SHORT).show();
					 finish();
				 }
				else{
					Toast.makeText(getBaseContext(), R.string.submitFail, Toast.LENGTH_SHORT).show();
					finish();
				}
				break;
			}
		}
	};
	private Handler handlerSubmit = new Handler() {
		@Override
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
		
	private void getData() {
		progressDialog = ProgressDialog.show(this,
				getResources().getString(R.string.progressDialogTitle),
				getResources().getString(R.string.progressDialogLoadMessage),
				true);

		// Requires a notdetailinfo bundle holding notifId and userId in the launching intent.
		bd = this.getIntent().getBundleExtra("notdetailinfo");
		notifId = bd.getInt("notifId");
		getSingleNotificationRequest.setNotiId(notifId);
		getSingleNotificationRequest.setUserId(bd.getInt("userId"));
		// Type 2 here, where NotDetailDelete asks with type 1.
		getSingleNotificationRequest.setType(2);
			
		new Thread() {
			@Override
			public void run() {	
				try {
					notificationData = webservice.getNotificationById(getSingleNotificationRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}

				 // Sent even after a failed fetch, so handler still runs show and dismisses the
				 // dialog.
				 Message msg_listData = new Message();
				 msg_listData.what = MESSAGETYPE_01;
				 handler.sendMessage(msg_listData);
				
			}
		}.start();

	
	}
	
	private void show() {
		try{
			if(notificationData != null)
			{
				Log.i("mes", "notificationData ==========:"+notificationData.toString());
				Log.i("mes", "notificationData.getType():"+notificationData.getType());
				// Only type 100 shows the next arrow; type 0 or 1, for example, hides it as GONE.
				// The text views are filled afterwards for every type.
				if(notificationData.getType()==100)
				{
					n_next.setVisibility(View.VISIBLE);
					
				}
				else{
					n_next.setVisibility(View.GONE);
				}
				titletx.setText(notificationData.getTitle());
				notifyconetent.setText(notificationData.getContent());
				dateStr.setText(notificationData.getDateStr());
			}
			else{
				// A null notice leaves the text views as the layout set them and only hides the
				// arrow.
				n_next.setVisibility(View.GONE);
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	class onClick implements android.view.View.OnClickListener{

		public void onClick(View v)
        { 
			finish();
        	
        }

     }
	
	 public boolean onCreateOptionsMenu(Menu menu){
			getMenuInflater().inflate(R.layout.menus, menu);
		   	return true;
	  }
	 
	 /**
	  * Returns true for every item, whether or not it matched one of the four ids.
	  */
	 public boolean onOptionsItemSelected(MenuItem item){
		 int item_id = item.getItemId();
		 
		 if (item_id == R.id.homeWork) {
			 Intent intent = new Intent();
			 intent.setClass(NotDetailStore.this,HomeWork.class);
			 startActivity(intent);
		 }
		 if (item_id == R.id.schedule) {
			 Intent intent = new Intent();
			 intent.setClass(NotDetailStore.this,Schedule.class);
			 startActivity(intent);
		 }
		 if (item_id == R.id.notification) {
			 Intent intent = new Intent();
			 intent.setClass(NotDetailStore.this,Notification.class);
			 startActivity(intent);
		 }
		 
		 if (item_id == R.id.home) {
			 Intent intent = new Intent();
			 intent.setClass(NotDetailStore.this,GridView.class);
			 startActivity(intent);
		 }
		 
		 return true;
	 }
}
