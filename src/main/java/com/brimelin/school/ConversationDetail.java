/*
 * Shows one conversation thread and lets the user add replies to it. onCreate wires the back and
 * reply icons and calls show(), which fetches the thread on a worker thread and posts to handler.
 * handler then builds the rows through refreshListItems and buildListForSimpleAdapter. The reply
 * icon opens showDialogs, whose OK button submits on another thread and posts to submitHandler. On
 * success, submitHandler rebuilds the rows with the new reply added locally rather than fetching
 * the thread again. Replies accepted during this activity are kept in newMap and added on every
 * rebuild, and the reply icon hides once the user's replies reach the server's limit.
 */
package com.brimelin.school;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.brimelin.model.Conversation;
import com.brimelin.model.ConversationInfo;
import com.brimelin.model.GetConversactionRequest;
import com.brimelin.model.GetConversationResponse;
import com.brimelin.model.ReplyConversationRequest;
import com.brimelin.model.ReplyConversationResponse;
import com.brimelin.util.WebService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationDetail extends MyActivity{
	
	/**
	 * The same what value is used for both the load and the submit message; each goes to its own
	 * handler, so they do not clash.
	 */
	private static final int MESSAGETYPE_01=1;
	
	private ImageView back,refresh;
	
	private TextView title,notifydateStr;
	
    private ListView listview;
    
	//生成动态数组，加入数据  
    private  List<Map<String,Object>> list=null;
    
    private  List<Conversation> conversationList=null;
    
    /**
     * Rows for replies accepted during this activity; they are kept across rebuilds so they stay
     * visible, since the thread is not fetched from the server again after a reply.
     */
    private   List<Map<String,Object>> newMap=  new ArrayList<Map<String,Object>>();
    
    private SimpleDateFormat sf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
	
    private GetConversactionRequest getConversactionRequest=new GetConversactionRequest();
    
    private GetConversationResponse getConversationResponse=null;
    
    private ReplyConversationRequest replyConversationRequest =new ReplyConversationRequest();
    
    private ReplyConversationResponse replyConversationResponse=null;
    
    private ProgressDialog progressDialog = null;
    
    private WebService webservice =  new WebService();
	
	public final static int TASK_LOOP_COMPLETE = 0;
	
	SimpleAdapter ontes=null;
	
	private AlertDialog dialog02; 
	
	private TextView inputCount =null;
	
	private   EditText input =null;
	
	/**
	 * Trimmed draft of the reply; it is kept when the dialog is cancelled so reopening shows it
	 * again, and it is cleared only after a successful submit.
	 */
	private  String  inputCon="";
	
	private Bundle bd=null;
	
	private int userId,conversationId=0;
	
	/**
	 * conversationReplyTimes counts the user's replies on each rebuild and is compared with
	 * maxConversationReplyTimes, which comes from the server, to decide whether the reply icon
	 * shows.
	 */
	private int conversationReplyTimes,maxConversationReplyTimes,count=0;
	
	public ICountService countService;

	 /**
	  * Characters left of the 300 limit, set by mTextWatcher; it turns negative when the text is
	  * too long, and OK then refuses to submit.
	  */
	 private  int remaining=0;
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);  
        setContentView(R.layout.conversationdetail);  
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.noticetitle);
        TextView  t=(TextView)findViewById(R.id.text);
        t.setText(getResources().getString(R.string.conversation));
        title=(TextView)findViewById(R.id.title);
        notifydateStr=(TextView)findViewById(R.id.notifydateStr);
        back=(ImageView)findViewById(R.id.back);
        refresh=(ImageView)findViewById(R.id.refresh);
        // The right title icon is reused as the reply button; buildListForSimpleAdapter hides it
        // when no replies are left.
        refresh.setImageResource(R.drawable.reply); 
        back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogs();
			}
		});
        listview =(ListView)findViewById(R.id.listview);   
        show();
	}  
	
	private void  show(){
		 progressDialog = ProgressDialog.show(
				  this, getResources().getString(R.string.progressDialogTitle), getResources().getString(R.string.progressDialogLoadMessage), true); 
		  
		  SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
		  userId = preferences.getInt("userId", 0);
		  // The starting intent must carry a bundle extra named conversation holding the id; the
		  // thread is then requested with type 1.
		  bd=getIntent().getBundleExtra("conversation");
		  conversationId=bd.getInt("id");
		  getConversactionRequest.setId(conversationId);
		  getConversactionRequest.setType(1);
		  try { 
	            // The network call runs off the main thread and hands its result back through
	            // handler, which touches the views on the main thread; the catch covers only
	            // creating and starting the thread, not failures inside run().
	            new Thread(new Runnable() { 
	                @Override 
	                public void run() { 
	                	getConversationResponse=  webservice.getConversationResponse(getConversactionRequest);
	                	Message msg_listData = new Message();
	        			msg_listData.what = MESSAGETYPE_01;
	        			handler.sendMessage(msg_listData);
	 				}
	            }).start(); 
	        } catch (Exception excp) { 
	             Log.i("mes"," show  error");
	        } 
	}
	/**
	 * flag==0: first load; flag==1: after a reply was submitted
	 * @param flag 
	 */
	public void  refreshListItems(int flag){
		// Reset before building, because buildListForSimpleAdapter counts the user's replies up
		// from this value on every call.
		conversationReplyTimes=0;
		list =buildListForSimpleAdapter(flag);
		// A null list (no response or no conversation) leaves the current adapter in place, so a
		// failed first load shows an empty list and a failed rebuild keeps the old rows.
		if(list!=null&&!list.isEmpty()){
			// Each key fills the view id at the same index: id goes to R.id.id, content to
			// R.id.name, replyTime to R.id.notifydateStr and the speaker label in img to R.id.img.
			ontes=new SimpleAdapter(this,
		              list, 
		              R.layout.conversationdetail_item_row,               
		              new String[]{"id","content","replyTime","img"},  
		              new int[]{R.id.id,R.id.name,R.id.notifydateStr,R.id.img});  
			listview.setAdapter(ontes);
			listview.setSelection(0); 
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				}    
		    });
		}
	}
	
	/**
	 *create list for datalist
	 * @param flag 
	 * @return
	 */
	private  List<Map<String,Object>> buildListForSimpleAdapter(int flag){ 
		  List<Map<String,Object>> mapList = new ArrayList<Map<String,Object>>(); 
          if(getConversationResponse!=null&& getConversationResponse.getConversationList()!=null&&!getConversationResponse.getConversationList().isEmpty()){
	          // Only the first conversation in the response is shown; its own content becomes the
	          // top row, labelled as the teacher's.
	          Conversation conversations= getConversationResponse.getConversationList().get(0);
	          maxConversationReplyTimes =conversations.getMaxConversationReplyTimes();
	         	
				Map<String,Object> map = new HashMap<String,Object>(); 
				map.put("id",(count++)); 
				map.put("content", "\t"+conversations.getContent());
				map.put("replyTime",conversations.getCreateTime()); 		
				map.put("img",getResources().getString(R.string.Theteachersaid)+":\r"); 
				mapList.add(map); 
				
				// From here count holds the number of server replies. Their rows take ids 0 to
				// count-1, and each reply added below takes the next id: with 3 replies the first
				// new row gets id 3, the second id 4.
				count=conversations.getInfoList().size();
	        for(int i=0;i< count;i++){	
	        	ConversationInfo conversat=conversations.getInfoList().get(i);
				Map<String,Object> map1 = new HashMap<String,Object>(); 
				map1.put("id",i); 
				map1.put("content", "\t"+conversat.getContent());
				map1.put("replyTime",conversat.getReplyTime()); 
				// Source 0 marks a teacher message; any other value is counted as one of the
				// user's replies toward the limit.
				if(conversat.getConversactionSource()==0){
				    map1.put("img",getResources().getString(R.string.Theteachersaid)+":"); 
				}else{
					conversationReplyTimes++;
					map1.put("img",getResources().getString(R.string.yousaid)+":"); 
				}
				mapList.add(map1); 
		    }
	        // flag 1 means a submit just succeeded, so the text in inputCon is stored as a new
	        // local row stamped with the current time, its id following the server rows and
	        // earlier local rows.
	        if(flag==1){
                 Map<String,Object> map1 = new HashMap<String,Object>(); 
                 map1.put("id",(count+newMap.size())); 
 				map1.put("content", "\t"+inputCon);
 				map1.put("replyTime",sf.format(new Date())); 		
 				map1.put("img",getResources().getString(R.string.yousaid)+":"); 
 				newMap.add(map1);
           }
    		// Local replies go after the server rows, and each one counts toward the limit.
    		for(int j=0;j<newMap.size();j++){
    			conversationReplyTimes++;
    			mapList.add(newMap.get(j));
    		}
    		 // Example: a limit of 3 with 2 user replies from the server and 1 local reply gives
    		 // 3, so the icon is hidden; without the local reply the count is 2 and it stays
    		 // visible.
    		 if(conversationReplyTimes<maxConversationReplyTimes){
                  refresh.setVisibility(View.VISIBLE);
             }else{
                  refresh.setVisibility(View.GONE);
             }
           return mapList;
	        }
		return null;
	}
	/**
	 * input answer 
	 */
	private  void showDialogs(){
		View view = LayoutInflater.from(this).inflate(R.layout.converinputcontent,null);
        input=(EditText)view.findViewById(R.id.input);
        // The watcher is attached and inputCount found before setText, because setText fires
        // afterTextChanged, which writes the counter; this also fills the counter for a restored
        // draft.
        input.addTextChangedListener(mTextWatcher);
        inputCount=(TextView)view.findViewById(R.id.inputCount);
        input.setText(inputCon);
        dialog02 = new AlertDialog.Builder(this).setIcon(android.R.drawable.btn_star).setTitle(R.string.survey_answerNotNull)
		         .setView(view) 
		         .setPositiveButton(R.string.AddcalendarsBtnYes,new DialogInterface.OnClickListener() { 
		             public void onClick(DialogInterface dialog,int which) {
		            	 inputCon = input.getText().toString().trim();
		            	 // The draft is trimmed first, so whitespace alone is rejected, but
		            	 // remaining was measured on the untrimmed text, so surrounding spaces
		            	 // still count toward the 300 limit.
		            	 if(!inputCon.equals("")&& inputCon.length()>0){
		            		 // remaining holds the characters left out of 300
		            		 if(remaining>=0){
				            	 progressDialog = ProgressDialog.show(
			    				  ConversationDetail.this, getResources().getString(R.string.progressDialogTitle), getResources().getString(R.string.progressDialogLoadMessage), true); 
			    				  // The reply is sent with the conversation id as its result id,
			    				  // and submitHandler reads the response.
			    				  replyConversationRequest.setContent(inputCon);
			    				  replyConversationRequest.setResultId(conversationId);
			    				  try { 
			    			            new Thread(new Runnable() { 
			    			                @Override 
			    			                public void run() { 
			    			                	replyConversationResponse=webservice.submitReplyConversation(replyConversationRequest);
			    			                	Message msg_listData = new Message();
			    			        			msg_listData.what = MESSAGETYPE_01;
			    			        			submitHandler.sendMessage(msg_listData);
			    			 				}
			    			            }).start(); 
			    			        } catch (Exception excp) { 
			    			             Log.i("mes"," show  error");
			    			        } 
			            	}else{
			            		Toast.makeText(ConversationDetail.this.getBaseContext(), getResources().getString(R.string.inputCount), Toast.LENGTH_SHORT).show();
		            		}
		            	 }else{
		            		 Toast.makeText(ConversationDetail.this.getBaseContext(), getResources().getString(R.string.inputNull), Toast.LENGTH_SHORT).show();
		            	 }
		             } 
		         }).setNegativeButton(R.string.AddcalendarsBtnNo,new DialogInterface.OnClickListener() { 
		             public void onClick(DialogInterface dialog,int which) {
		            	 // Cancelling keeps the trimmed text as the draft, so it shows again the
		            	 // next time the dialog opens.
		            	 inputCon = input.getText().toString().trim();
		            	 dialog02.cancel();
		             } 
		         }).create();
		 dialog02.show();
	}
	  
	/**
	 * Processing message
	 */
	private Handler handler = new Handler(){    
        public void handleMessage(Message msg){
                  switch (msg.what) {
                  case MESSAGETYPE_01:  
                		  // Runs on the main thread; the rows are built before the progress dialog
                		  // is closed.
                		  refreshListItems(0);
                		  progressDialog.dismiss();
                	 break;
                  }
        }
	};
	
	TextWatcher mTextWatcher = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int arg1, int arg2,int arg3) {
        }
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
        	
        }
		public void afterTextChanged(Editable s) {
			remaining=0;
			// Example: 120 characters give remaining 180 and the label 300/180; 310 characters
			// give -10, which the OK button rejects.
			remaining=300 - s.length();
            inputCount.setText("300/"+remaining);
		};
    };
    
    private  Handler submitHandler = new Handler(){    
	        public void handleMessage(Message msg){
	                  switch (msg.what) {
	                  case MESSAGETYPE_01:  
	                		 progressDialog.dismiss();
	                		// Only res 0 counts as success. The new reply is then added to the
	                		// list and the draft is cleared. A null response (the call failed)
	                		// shows the same text as an unreachable server.
	                		if(replyConversationResponse!=null&&replyConversationResponse.getRes() == 0){
	                			 // refreshListItems(1) reads inputCon to make the new row, so it
	                			 // must run before inputCon is cleared; clearing the field also
	                			 // fires the watcher and sets remaining back to 300.
	                			 refreshListItems(1);
	                			 input.setText("");
	                			 inputCon = "";
	                		}else{
	                			Toast.makeText(ConversationDetail.this.getBaseContext(), checkRes(replyConversationResponse == null ? -1 : replyConversationResponse.getRes()), Toast.LENGTH_SHORT).show();
	                		}
	                		
	                	 break;
	                  }
	        }
	};
    
 
}
