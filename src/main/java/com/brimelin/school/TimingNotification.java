/*
 * A started service that polls the server every 30 seconds for the user's count of pending
 * notifications and posts a system notification whenever that count is above zero. The userId
 * comes from the "user" preferences, and a value of 0 means no polling starts at all.
 */
package com.brimelin.school;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.brimelin.util.WebService;

public class TimingNotification extends Service{

	private WebService webservice = new WebService();
	private int userId;
	private SharedPreferences sp;
	private int count;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound and only runs when started.
		return null;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		userId = getSharedPreferences("user",
				MODE_PRIVATE).getInt("userId", 0);
		Log.i("mes", "TimingNotification userId is 启动 "+userId);
		if(userId !=0){
			new Thread(new Runnable(){
				
				@Override
				public void run() {
					// Before polling begins, the status key in this preference file is set to 1.
					sp = getSharedPreferences("eschooltimingNotificationIsStart",MODE_PRIVATE);
					sp.edit().putInt("status", 1).commit(); 
					// The loop has no exit condition. A failed request only resets count to 0, and
					// the next poll follows after the sleep.
					while(true){					
						try { 
							Log.v("mes", "start .... "); 
							count = 0;
							count = webservice.getNotificationTiming(userId);
							Log.v("mes", "Count is "+count);	
							if(count > 0 ){ //有问卷通知
				    	        NotificationManager nm= (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
				    	        Intent intent = new Intent(TimingNotification.this, Main.class);
				    	        PendingIntent contentIntent = PendingIntent.getActivity(TimingNotification.this, 0, intent, 0);
				    	        Notification n=new Notification(R.drawable.icon,getResources().getString(R.string.app_name),System.currentTimeMillis());
				    	        // The text is the notificationtitle string, then the count, then
				    	        // the notificationmessage string.
				    	        n.setLatestEventInfo(TimingNotification.this, getResources().getString(R.string.app_name), getResources().getString(R.string.notificationtitle)+count+getResources().getString(R.string.notificationmessage), contentIntent);
				    	        n.flags |= Notification.FLAG_AUTO_CANCEL;
				    	        n.defaults |= Notification.DEFAULT_SOUND;
				    	        // The vibration pattern alternates wait and vibrate durations in
				    	        // milliseconds, starting with a wait.
				    	        n.vibrate=new long[]{100, 250, 100, 500, 500};        
				     	        // Using the fixed id 1 makes each new notification replace the
				     	        // previous one rather than stack up.
				     	        nm.notify(1, n); 
							}

					    } catch (Exception e) {
					    	count = 0;
					    }
							try {
								// A 30000 ms pause sets the 30 second polling interval. An
								// interrupt only cuts the pause short.
								Thread.sleep(30000);
							} catch (InterruptedException e) {					
							}			
					}
				}}).start();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.v("mes", "on destroy");
	}

	
}
