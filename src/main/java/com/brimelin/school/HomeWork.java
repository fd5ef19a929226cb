/*
 * Shows the homework text for one date, fetched from a web service on a worker thread and
 * displayed on the main thread through handler. The date starts as today and can be changed
 * through DateTimePicker, whose result updates the button label, the weekday label and the request
 * before a new fetch. getHomeworkRequest, getHomeworkResponse and progressDialog are shared
 * between the UI thread and each fetch thread. Every fetch opens progressDialog before its thread
 * starts, so handler has a dialog to dismiss. A failed or rejected response offers a retry dialog
 * that either fetches again or opens Main.
 */
package com.brimelin.school;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimelin.model.GetHomeworkRequest;
import com.brimelin.model.GetHomeworkResponse;
import com.brimelin.util.WebService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class HomeWork extends MyActivity
{
  private static final int SHOW_SUB_ACTIVITY_ONE = 1;
  private TextView homeworkTextView;
  private Button calendarImage;
  private static final int MESSAGETYPE_01 = 1;
  private ImageView back;
  private ImageView refresh;
  private WebService webservice = new WebService(); 
  /**
   * One pattern serves the button text, the request date and the weekday parsing, so all three
   * stay in yyyy-MM-dd form.
   */
  private SimpleDateFormat mysf2 = new SimpleDateFormat("yyyy-MM-dd");
  private ProgressDialog progressDialog = null;
  private static final int SHOW_SUBACTIVITY = 1;
  public static final int TASK_LOOP_COMPLETE = 0;
  private int userId;
  private GetHomeworkRequest getHomeworkRequest=new GetHomeworkRequest();
  private GetHomeworkResponse getHomeworkResponse=null;
  /**
   * Seven labels indexed by DAY_OF_WEEK minus one, so index 0 is Sunday and index 6 is Saturday.
   */
  final Integer[] dayNames = { R.string.ri, R.string.yi, R.string.er,R.string.san, R.string.si, R.string.wu, R.string.liu };
  /**
   * Last date returned by the picker, passed back to it on the next open; it is empty until the
   * first pick.
   */
  String val="";
  private Button btnData;
  private View datePickerView;
  private final static int SHOW_SUB_ACTIVITY_TWO=2;

  @Override
  protected void onCreate(Bundle savedInstanceState) 
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
    setContentView(R.layout.homework);
    // The custom title layout can only be set after the feature was requested and the content view
    // applied.
    getWindow().setFeatureInt ( Window.FEATURE_CUSTOM_TITLE, R.layout.noticetitle);
    ((TextView) findViewById (R.id.text)).setText (R.string.HomeWork);

    // These views are looked up before check runs, because check writes calendarImage.
    homeworkTextView=(TextView)findViewById(R.id.homeworkTextView); 
    calendarImage=(Button)findViewById(R.id.calendarImage);
    btnData = (Button) findViewById(R.id.btndataId);
    btnData.setText(mysf2.format(new Date()));//秀出今天的日期
    btnData.setOnClickListener(new View.OnClickListener() 
    {//btnData 按下後會轉換到 DateTimePicker
       @Override
       public void onClick(View v) 
       {
           Intent intent = new Intent();
           intent.setClass(HomeWork.this, DateTimePicker.class);
           Bundle bd = new Bundle();
           // The previous pick travels in a Bundle stored under the extra key date, with the date
           // itself under val.
           bd.putString("val", val);
           intent.putExtra("date", bd);
           startActivityForResult(intent, SHOW_SUBACTIVITY);
       }
    });
    SharedPreferences visitor = getSharedPreferences("user", MODE_PRIVATE);
    userId = visitor.getInt("userId", 0);    
    getHomeworkRequest.setUserId(userId);
    String date = mysf2.format(new Date());//秀出今天的日期
    check(date);
    // The request needs both user id and date before getData starts the thread that reads it.
    getHomeworkRequest.setDateStr(date);
    getData();

    back = (ImageView) findViewById(R.id.back);
    refresh = (ImageView) findViewById(R.id.refresh);
    back.setOnClickListener(new View.OnClickListener() 
    {
      public void onClick(View v) 
      {
          finish();
      }
    }); 
    refresh.setOnClickListener(new View.OnClickListener() 
    {
       public void onClick(View v) 
       {
           getData();
       }
    });     
  }
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
     super.onActivityResult(requestCode, resultCode, data);   
     switch (requestCode) {   // 處理 DateTimePicker 回傳的日期
         case SHOW_SUBACTIVITY:
             // A cancelled picker changes nothing, so the shown date and homework stay as they
             // were.
             if (resultCode == Activity.RESULT_OK) {
                val = data.getStringExtra("result");
                check(val);//秀出星期幾
                getHomeworkRequest.setDateStr(val);
                btnData.setText(val);//與選取的日期一樣   
                // The same fetch as getData, written inline; the dialog opened here is the one
                // handler dismisses.
                progressDialog = ProgressDialog.show(HomeWork.this, getResources().getString(R.string.progressDialogTitle), getResources().getString(R.string.progressDialogLoadMessage), true);
                new Thread() 
                {
                   public void run() 
                   {
                      try{
                          // A thrown error clears getHomeworkResponse, so show() offers the
                          // retry dialog instead of the previous date's homework.
                          getHomeworkResponse = webservice.getHomework(getHomeworkRequest);
                        }catch(Exception e){ 
                          getHomeworkResponse = null;
                          Log.i("mes", "Error:" + e.getMessage());
                        }
                      Message msg_listData = new Message();
                      msg_listData.what = MESSAGETYPE_01;
                      //透過 handler 的 sendMessage 把訊息丟回畫面呈現
                      handler.sendMessage(msg_listData);
                    }
                }.start();
            }
         break;
     default: break; 
     }
   }
   //取得作業資料
   private void getData()
   {
      // progressDialog is replaced on every fetch, and handler dismisses whichever dialog is
      // current when the result arrives.
      progressDialog = ProgressDialog.show(HomeWork.this, getResources().getString(R.string.progressDialogTitle), getResources().getString(R.string.progressDialogLoadMessage), true);
      // 建立新的 thread 連線 service
      new Thread() 
      {
      public void run() 
      {
         try
         {  //呼叫 webservice
           getHomeworkResponse = webservice.getHomework(getHomeworkRequest);
         }catch(Exception e)
         { 
           getHomeworkResponse = null;
           Log.i("mes", "Error:" + e.getMessage());
         }
         Message msg_listData = new Message();
         msg_listData.what = MESSAGETYPE_01;
         //透過 handler 的 sendMessage 把訊息丟回畫面呈現
         handler.sendMessage(msg_listData);
      }
     }.start();    
    } 

    private void message()
    {
      progressDialog.dismiss();
      AlertDialog.Builder builder = new AlertDialog.Builder(HomeWork.this);           
      builder.setMessage(R.string.timeoutMessage);
      builder.setTitle(R.string.progressDialogTitle);
      // Yes closes the dialog and repeats getData with the unchanged request.
      builder.setPositiveButton(R.string.AddcalendarsBtnYes, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {

      dialog.cancel();
         //重新呼叫 webservice
      getData();
     }
   });
    builder.setNegativeButton(R.string.AddcalendarsBtnNo, new DialogInterface.OnClickListener()
     {
       public void onClick(DialogInterface dialog, int which) 
       {
         dialog.dismiss();
         // No opens Main as a new activity and leaves this screen in the back stack.
         Intent intent = new Intent();
         intent.setClass(HomeWork.this, Main.class);
         startActivity(intent);
       }
     });
    builder.create().show();             
    }
  // 使用 handle 接資料
  private Handler handler = new Handler()
  {
    public void handleMessage(Message message)
    {
      switch (message.what) 
      {
        case MESSAGETYPE_01:
            // Errors from dismissing are swallowed so that show still runs.
            try{
              progressDialog.dismiss();
            }catch(Exception e){}
             show();
        break;
      }
    }
  };  
 
  private void show()
  {
    try{
       // A res of 0 counts as success. A null response, left by a thrown call, or any other res
       // value leads to the retry dialog.
       if(getHomeworkResponse!=null && getHomeworkResponse.getRes()==0)
         {
           homeworkTextView.setText(getHomeworkResponse.getContent());          
         }
       else
       {
          message();
       }          
    }
    catch(Exception ex){ex.printStackTrace();}             
   }    
  private void check(String val)
  {
      Calendar calendar = Calendar.getInstance();
      Date date = new Date() ;
      try
      {
        date = mysf2.parse(val);
      }
      catch(Exception ex){}
      calendar.setTime(date);
      // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so a Wednesday gives 4, index 3 and
      // dayNames[3].
      int day = calendar.get(Calendar.DAY_OF_WEEK)-1;
      if (day<0)
     {
       day=0;
     }
      calendarImage.setText(dayNames[day]);      
   }
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.layout.menus, menu);
    return true;
  }

  public boolean onOptionsItemSelected(MenuItem item) {
    // Each matching id starts a new activity instance, even HomeWork itself. The method returns
    // true for every item, so no item reaches default handling.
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
  protected void setMenuBackground()
  {
    // The factory handles inflation of the internal icon menu item class only; other names return
    // null, so the inflater creates them normally.
    getLayoutInflater().setFactory(new LayoutInflater.Factory() {
      @Override
      public View onCreateView(String name, Context context, AttributeSet attrs) {
        if (name.equalsIgnoreCase("com.android.internal.view.menu.IconMenuItemView")) {
          try {
            final View view = getLayoutInflater().createView(name, null, attrs);
            // The background is set in a later pass of the main loop, after createView has
            // returned the view.
            new Handler().post(new Runnable() {
            public void run() {
            view.setBackgroundResource(R.color.dark);
            }
          });
          return view;
          } catch (InflateException e) {

          } catch (ClassNotFoundException e) {

            }
        }
        // Inflation failures also reach this line, leaving the item to default inflation.
        return null;
      }
    });
  }

}
