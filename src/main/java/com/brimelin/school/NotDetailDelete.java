/*
 * Shows one notice fetched from the web service and lets the user open a survey screen for it.
 * onCreate wires the title-bar arrows and calls getData. getData reads the notice and user ids
 * from the launching intent, shows a progress dialog and fetches on a background thread. That
 * thread posts MESSAGETYPE_01 to handler, which runs on the UI thread, fills the views through
 * show and dismisses the dialog. When nothing is loaded, show calls message, whose retry prompt
 * can call getData again.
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
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brimelin.model.GetSingleNotificationRequest;
import com.brimelin.model.NotificationData;
import com.brimelin.model.NotificationOption;
import com.brimelin.model.SubmitNotificationResponse;
import com.brimelin.util.WebService;

public class NotDetailDelete extends MyActivity{
	private WebService webservice = new WebService();
	
	/**
	 * Menu.FIRST, which is 1, serves here as the what code shared by the loader thread and the
	 * handlers' switch statements.
	 */
	private static final int MESSAGETYPE_01 = Menu.FIRST;
	private ImageView n_back;
	private ImageView n_next;
	private TextView titletx;  // 标题
	private TextView notifyconetent;  // 内容
	private TextView dateStr;
	private Button n_stor;
	
	/**
	 * Extras bundle from the launching intent, set by getData. The next-arrow click reads userId
	 * from it again, so that click relies on getData having run.
	 */
	private Bundle bd = null;
	private int notifId;
	private ProgressDialog progressDialog = null;
	/**
	 * Stays null until a fetch succeeds. It is written by the loader thread and read on the UI
	 * thread by show and the next-arrow click.
	 */
	private NotificationData notificationData = null;
	private SubmitNotificationResponse submitServeyResponse = null;
	private GetSingleNotificationRequest getSingleNotificationRequest = new GetSingleNotificationRequest();	
	private RadioGroup.LayoutParams mRadioParams;
	/**
	 * Outcome code read by delhandler, where 0 means success and any other value means failure. It
	 * starts at 1, so that handler reports failure unless 0 is stored.
	 */
	private int result=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // requestWindowFeature must come before setContentView, and setFeatureInt after it, for
		 // the custom title layout to apply. The title views, such as R.id.text and the arrows,
		 // can only be found after that.
		 requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.delnotdetail);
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
		    	// Type 100 or surveyAnswered equal to 1 opens SelectSurvey, and any other case
		    	// opens Survey. Both paths read notificationData, which the loader sets.
		    	if(notificationData.getType()==100||surveyAnswered==1){
		    		Log.i("mes", "============SelectSurvey");
		    		intent.setClass(NotDetailDelete.this, SelectSurvey.class);
		    		Bundle summary = new Bundle();
		    		summary.putInt("notifId", notifId);
		    		summary.putInt("userId", bd.getInt("userId"));
		    		// The ids travel nested in a Bundle stored under the extra key notifId, so the
		    		// receiving screen has to read it with getBundleExtra.
		    		intent.putExtra("notifId", summary);
		    		startActivity(intent);
		    	}
		    	else{
		    		Log.i("mes", "============Survey");
		    		intent.setClass(NotDetailDelete.this, Survey.class);
		    		Bundle summary = new Bundle();
		    		summary.putInt("notifId", notifId);
		    		summary.putInt("userId", bd.getInt("userId"));
		    		intent.putExtra("notifId", summary);
		    		startActivity(intent);
		    	}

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
	 * Built on the main thread while the activity is constructed, so handleMessage runs on the UI
	 * thread and may touch views. show runs first; when it opens the retry prompt, message has
	 * already dismissed the dialog.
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
	 * Turns result into a success or failure toast and closes the screen in both cases.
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
	/**
	 * Shows the server's info text when a submit response exists, then dismisses the progress
	 * dialog.
	 */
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
		
	/**
	 * Each call shows a new progress dialog and reassigns progressDialog, so a retry from message
	 * replaces the earlier reference. The launching intent must carry a notdetailinfo bundle
	 * holding notifId and userId.
	 */
	private void getData() {
		progressDialog = ProgressDialog.show(this,
				getResources().getString(R.string.progressDialogTitle),
				getResources().getString(R.string.progressDialogLoadMessage),
				true);

		bd = this.getIntent().getBundleExtra("notdetailinfo");
		notifId = bd.getInt("notifId");
		getSingleNotificationRequest.setNotiId(notifId);
		getSingleNotificationRequest.setUserId(bd.getInt("userId"));
		// This screen asks with type 1, where NotDetailStore sends 2 with the same request class.
		getSingleNotificationRequest.setType(1);
			
		new Thread() {
			@Override
			public void run() {	
				try {
					// If the call throws, notificationData keeps its previous value, which is null
					// on the first load, and show() then offers the retry prompt.
					notificationData = webservice.getNotificationById(getSingleNotificationRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}

				 // The message is sent whether or not the call succeeded, so the handler always
				 // runs and closes the dialog.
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
				Log.i("mes", "notificationData :"+notificationData.toString());
				Log.i("mes", "notificationData :"+notificationData.getType());
				// Type 0 shows the text with the arrow GONE.
				if(notificationData.getType() == 0)
				{
					titletx.setText(notificationData.getTitle());
					notifyconetent.setText(notificationData.getContent());
					 dateStr.setText(notificationData.getDateStr());
					     n_next.setVisibility(View.GONE);
				}
				else{
					titletx.setText(notificationData.getTitle());
					notifyconetent.setText(notificationData.getContent());
					 dateStr.setText(notificationData.getDateStr());
							 // For other types, the arrow shows only when there is an options list
							 // and its first count is at least 0. For example, a first count of -1
							 // makes it INVISIBLE, which keeps its space, unlike GONE. An empty
							 // list makes get(0) throw; the catch logs it and the arrow keeps its
							 // earlier visibility, with the text already set.
							 if(notificationData.getOptions()!=null&&notificationData.getOptions().get(0).getCount()>=0)	
							 {		
							     n_next.setVisibility(View.VISIBLE);
							 }else{ 
								 n_next.setVisibility(View.INVISIBLE);
							 	}			
				}
			}
			else{
				// Nothing loaded: the arrow has no notice to open, and the retry prompt is offered.
				n_next.setVisibility(View.GONE);
				message();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		
		}

	}
	/**
	 * Yes cancels the prompt and reruns getData with a fresh dialog and thread. No opens Main
	 * without finishing this screen.
	 */
	private void message(){
		progressDialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(R.string.timeoutMessage);
		builder.setTitle(R.string.progressDialogTitle);
		builder.setPositiveButton(R.string.AddcalendarsBtnYes, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				getData() ;
			}
		});
		builder.setNegativeButton(R.string.AddcalendarsBtnNo, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(NotDetailDelete.this, Main.class);
				startActivity(intent);
			}
		});
		builder.create().show();
	}
	/**
	 * Listener that only finishes the screen; the arrows here use their own anonymous listeners
	 * instead.
	 */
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
			 intent.setClass(NotDetailDelete.this,HomeWork.class);
			 startActivity(intent);
		 }
		 if (item_id == R.id.schedule) {
			 Intent intent = new Intent();
			 intent.setClass(NotDetailDelete.this,Schedule.class);
			 startActivity(intent);
		 }
		 if (item_id == R.id.notification) {
			 Intent intent = new Intent();
			 intent.setClass(NotDetailDelete.this,Notification.class);
			 startActivity(intent);
		 }
		 
		 if (item_id == R.id.home) {
			 Intent intent = new Intent();
			 intent.setClass(NotDetailDelete.this,GridView.class);
			 startActivity(intent);
		 }
		 
		 return true;
	 }
}
