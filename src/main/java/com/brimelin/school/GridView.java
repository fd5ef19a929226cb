/*
 * Builds a nine-cell menu grid from image resources and localized labels, and opens the screen
 * whose label matches the tapped cell. It also has an hourly poll chain. setTimerTask posts to
 * handlers on the main thread, which calls timingNotification. That method queries the web service
 * on a worker thread and passes the result, stored in count, to timingNotificationHandler, which
 * raises a status-bar notice. The fields count, userId and activity are shared between these
 * steps, and userId is loaded in onCreate, so it stays 0 for any poll that runs first.
 */
package com.brimelin.school;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.brimelin.util.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Home screen showing a nine-entry grid. On the first create while startTimingNotification is set,
 * it starts the TimingNotification service. It also has an hourly poll that posts a notification
 * when the server reports pending notices.
 */
public class GridView extends MyActivity {
  /**
   * One Timer thread serves every setTimerTask call, and each call adds another repeating task to
   * it rather than replacing an earlier one.
   */
  private Timer timer = new Timer();
  /**
   * Class name of the top activity, refreshed on each poll result and compared before a notice is
   * posted.
   */
  private String activity="";
  private int userId;
  /**
   * Number of pending notices from the last poll. It is written on the worker thread in
   * timingNotification and read by timingNotificationHandler, which only notifies when it is above
   * zero.
   */
  private int count=0;
  private WebService webservice = new WebService();
  /**
   * Both handlers use this same what code, and each message is delivered only to the handler it
   * was sent to.
   */
  private static final int MESSAGETYPE_01 = 1;
    
  //讓顯示 grid view
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A custom title must be requested before setContentView, or the window rejects the
        // feature request.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.grid);
        /* Create an Array of Stringfor each item in the Grid */
        final String[] name = { getResources().getString(R.string.schoolNotification), getResources().getString(R.string.homeWorkMenu),
				getResources().getString(R.string.Schedule), getResources().getString(R.string.conversation), getResources().getString(R.string.classResult), getResources().getString(R.string.medal),
        getResources().getString(R.string.newMessage), getResources().getString(R.string.settingMenu), getResources().getString(R.string.Abouteschool)};
        // A missing key yields 0 as the user id, and that value is then sent with every poll.
        SharedPreferences visitor = getSharedPreferences("user", MODE_PRIVATE);
        userId = visitor.getInt("userId", 0);

        /* We create the GridView*/      
        android.widget.GridView gv = (android.widget.GridView) findViewById(R.id.gridview);
        ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
        
         
            // Exactly nine cells are built, so image must hold at least nine entries, each paired
            // with the label of the same index.
            for (int i = 0; i < 9; i++) 
              {
                 HashMap<String, Object> map = new HashMap<String, Object>();         
               //在HashMap中存入資料
                 map.put("ItemImage", image[i]);    //新增圖像項
                 map.put("ItemText", name[i]);      //按圖像順序新增文字
                 lstImageItem.add(map);
            }
            // SimpleAdapter binds each map's ItemImage value to the ImageView and its ItemText
            // value to the TextView of the item layout, matching the from and to arrays by
            // position.
            SimpleAdapter saImageItems = new SimpleAdapter(this,  
                                             lstImageItem,    
                                             R.layout.grid_item,    
                                             new String[] {"ItemImage","ItemText"},//與HashMap中元素的定義對應  
                                             new int[] {R.id.ItemImage,R.id.ItemText}//設定ImageView顯示內容
                                            );
         gv.setAdapter(saImageItems);   //為gridView新增内容
         //新增選項事件處理--------------------------------------------------------------------------------------------------------
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
           public void onItemClick(AdapterView<?> parent,    
                     View view,     
                     int position, long id) 
              {      
              // This array lists the same labels in another order. Dispatch compares text, not
              // position, so this order only has to agree with the branches below. For example,
              // the fourth cell shows the conversation label, which equals name[6] here and opens
              // Conversation.
              final String[] name = { getResources().getString(R.string.schoolNotification), getResources().getString(R.string.homeWorkMenu),
                    getResources().getString(R.string.Schedule),
              getResources().getString(R.string.newMessage), getResources().getString(R.string.settingMenu), getResources().getString(R.string.Abouteschool),
              getResources().getString(R.string.conversation), getResources().getString(R.string.classResult),
              getResources().getString(R.string.medal)};

                      //依點選項目的文字開啟對應畫面
                      @SuppressWarnings("unchecked")
                      HashMap<String, Object> item = (HashMap<String, Object>)parent.getItemAtPosition(position);
                      // The label is read back from the adapter's map, so a cell whose text
                      // matches no entry opens nothing.
                      String text=(String)item.get("ItemText");
                    if(text.equals(name[0])){//通知
                      Intent intent = new Intent(GridView.this, Notification.class);
                      startActivity(intent);
                    }else if (text.equals(name[1])){//作業
                      Intent intent = new Intent(GridView.this, HomeWork.class);
                      startActivity(intent);
                    }else if (text.equals(name[2])){//行事曆
                      Intent intent = new Intent(GridView.this, Schedule.class);
                      startActivity(intent);
                    }else if (text.equals(name[3])){//新訊息
                       Intent intent = new Intent(GridView.this, NewMessage.class);
                       startActivity(intent);
                     }else if(text.equals(name[4])){//設定
                       Intent intent = new Intent(GridView.this, Setting.class);
                       startActivity(intent);
                     }else if(text.equals(name[5])){//關於 e 校園
                       Intent intent = new Intent(GridView.this, AbouteSchool.class);
                       startActivity(intent);
                     }else if(text.equals(name[6])){//對話
                       Intent intent = new Intent(GridView.this, Conversation.class);
                       startActivity(intent);
                     }else if(text.equals(name[7])){//成績
                       Intent intent = new Intent(GridView.this, ClassResult.class);
                       startActivity(intent);
                     }else if(text.equals(name[8])){//獎章
                       Intent intent = new Intent(GridView.this, Medal.class);
                       startActivity(intent);
                     }
            }

          
         });
         //新增選項事件處理--------------------------------------------------------------------------------------------------------
         
                  

        if(startTimingNotification)
        {          
           // The flag is cleared before starting the service, so later creates that check it skip
           // the start while it stays false.
           startTimingNotification=false;
           try
           {
             Log.e("mes", "run");
             SharedPreferences visitor1 = getSharedPreferences("eschooltimingNotificationIsStart", MODE_PRIVATE);         
             // A missing preference gives 0, which is the only value that starts the service; any
             // other stored status skips it.
             int exe = visitor1.getInt("status", 0);
             //status = 0 時啟動定時通知服務
             if(exe==0)
             {
                  Intent intent = new Intent(GridView.this, TimingNotification.class);
                  startService(intent);
             }
           }
           catch(Exception ex)
           { 
             // Failures while reading preferences or starting the service are only printed, so
             // creation of the screen still completes.
             ex.printStackTrace();        
           }
        }
    }
     

    /**
     * Builds four menu entries with ids 1, 2, 3 and 5, each holding a label and a drawable. A
     * fresh map is created before each entry, so list items never share one map.
     */
    private List<Map<String, Object>> buildListForSimpleAdapter() {        

          List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();     
          Map<String, Object> map = new HashMap<String, Object>();        
             map.put("id", 1);           
             map.put("name", getResources().getString(R.string.ModMessage));    //name  
             map.put("img",  R.drawable.school_36);            
          list.add(map);        

          map = new HashMap<String, Object>(); 
             map.put("id", 2);           
             map.put("name", getResources().getString(R.string.ModInformation));          
             map.put("img",  R.drawable.edit_user_36); 
          list.add(map);        

          map = new HashMap<String, Object>(); 
             map.put("id", 3);                   
             map.put("name", getResources().getString(R.string.ModPassWord));
             map.put("img",  R.drawable.password_36); 
          list.add(map);     
          map = new HashMap<String, Object>(); 
             map.put("id", 5);                   
             map.put("name", getResources().getString(R.string.Exit));
             map.put("img",  R.drawable.logout_36); 
          list.add(map);     
          
          return list;       

    }

  
   /**
    * This handler is created with the activity, normally on the main thread, so ticks from the
    * Timer thread are handed over here before timingNotification runs.
    */
   private Handler handlers = new Handler() {
    public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int mes = msg.what;
            Log.e("mes", String.valueOf(mes));
            switch(mes)
            {
              case MESSAGETYPE_01:
              {
                try
                {
                  // Exceptions while starting the poll thread are only printed, and later ticks
                  // still arrive.
                  timingNotification();
                }
                catch(Exception ex)
                {
                  ex.printStackTrace();
                }
              }
              break;
            }  
        };
    };
  
  public void setTimerTask() {
      // A delay of 0 makes the first poll run at once, then every 3,600,000 ms; Timer runs the
      // task on its own background thread.
      timer.schedule(new TimerTask() {
          @Override
          public void run() {              
                Message message = new Message();      
                message.what = MESSAGETYPE_01;
                handlers.sendMessage(message);      
              }            
        }, 0, 3600 * 1000);// 1 hour           
    }
    
      private Handler timingNotificationHandler = new Handler() {      
        public void handleMessage(Message message) {      
            switch (message.what) 
            {        
               // 顯示網路上取得的資料        
               case MESSAGETYPE_01:
                    // Reads the top activity of the most recent running task so no notice is
                    // posted while a fixed class name is on screen. The get(0) call assumes at
                    // least one task is returned.
                    ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);                  
                    ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
                    activity=cn.getClassName();
                    Log.d("mes", "cls:" + cn.getClassName());
                    // Example: with count 3 and another screen on top, the notice text is the
                    // notificationtitle string, then 3, then the notificationmessage string. With
                    // count 0, nothing is posted.
                    if(!activity.equals("com.emsoft.eSchoole.Notification") && (count>0))
                    {   
                       NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);          
                       // Tapping the notice opens the Notification screen, using request code 0
                       // and no flags.
                       PendingIntent contentIntent = PendingIntent.getActivity(GridView.this, 0, new Intent(GridView.this, Notification.class), 0);

                       android.app.Notification n = new android.app.Notification(R.drawable.icon, getResources().getString(R.string.app_name), System.currentTimeMillis());
                    
                       n.setLatestEventInfo(GridView.this, getResources().getString(R.string.app_name), getResources().getString(R.string.notificationtitle) + count + getResources().getString(R.string.notificationmessage), contentIntent);
                       // FLAG_AUTO_CANCEL removes the notice once it is tapped.
                       n.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
                       // 加入預設音效
                       n.defaults |= android.app.Notification.DEFAULT_SOUND;            
                       // The pattern is a delay followed by alternating on and off durations in
                       // milliseconds: wait 100, vibrate 250, pause 100, vibrate 500, pause 500.
                       long[] vibrate={100,250,100,500,500};
                       n.vibrate = vibrate;
                       // The fixed id 1 makes a newer notice replace the earlier one instead of
                       // stacking another.
                       nm.notify(1, n);
                    }
                    break;
              }
        }
      };
      /**
       * The network call runs on a fresh thread for each tick so the main thread is not blocked.
       * With no active network, no message is sent, count keeps its last value and no notice is
       * attempted.
       */
      private void timingNotification(){
      new Thread(new Runnable() {        
         public void run() 
         {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);      
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();          
            //檢查是否有網路連線
            if (activeNetInfo != null) 
            {
               count=webservice.getNotificationTiming(userId);              
               Message msg_listData = new Message();        
               msg_listData.what = MESSAGETYPE_01;        
               //交給 timingNotificationHandler 處理        
               timingNotificationHandler.sendMessage(msg_listData);          
            }
         }
      }).start();
   } 

    
  //點選圖片事件處理------------------------------------------------------------------------------------------------------------  
  public class ImageList extends BaseAdapter {
        /**
         * Context used to build each ImageView.
         */
        Activity activity;
        
        public ImageList(Activity a) {
            activity = a;
        }
        
        /**
         * The cell count equals the length of image.
         */
        public int getCount() {
            //返回圖片的数量       
            return image.length;    
         }    
            
        public Object getItem(int position) {        
            //返回選此項的物件      
            return image[position];    
        }        
            
        /**
         * The item id is the drawable resource id itself, not the position.
         */
        public long getItemId(int position) {        
            //返回選中的項        
            return image[position];    
        }       
            
        /**
         * A new ImageView is built on every call, and convertView is not reused.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
           //建立圖片元件   
           ImageView iv=new ImageView(activity);   
           //設定內容,也就是每顯示項的圖片   
           iv.setImageResource(image[position]);
                   
           return iv;        
       }
                
    //點選圖片時顯示圖片編號
    public class message implements View.OnClickListener
    {
        private int imageId;
        public message(int i){
            imageId=i;      
        }
        
        /**
         * Shows a short toast with the stored number through the enclosing GridView's base
         * context; for 4 the text reads "this is 4image".
         */
        public void onClick(View v)        
        {   
           Toast.makeText(GridView.this.getBaseContext(), "this is " + imageId + "image", Toast.LENGTH_SHORT).show();
            }     
        }
    }
  
}
