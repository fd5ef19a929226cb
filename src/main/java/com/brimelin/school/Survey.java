/*
 * Shows one notification or survey and lets the user answer it. onCreate reads the user and
 * notification ids, and getData fetches the notification on a worker thread. The handler then
 * calls show() on the main thread, which builds a title plus check boxes (type 2) or radio buttons
 * (type 1); for type 100 it instead requests the reply result and displays it through
 * handlerResultRequest and showView(). Selections collect in groupMap and checkMap as
 * "notifId;optionId" strings, and an optional reply typed in the showDialogs() dialog is kept in
 * inputCon. The submit button builds a SubmitNotificationRequest, submit() sends it on another
 * thread, and handlerSubmit reports the result and closes the activity.
 */
package com.brimelin.school;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brimelin.model.GetNotificationReplyResultRequest;
import com.brimelin.model.GetNotificationReplyResultResponse;
import com.brimelin.model.GetSingleNotificationRequest;
import com.brimelin.model.NotificationData;
import com.brimelin.model.NotificationOption;
import com.brimelin.model.SubmitNotificationRequest;
import com.brimelin.model.SubmitNotificationResponse;
import com.brimelin.util.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Survey extends MyActivity {
	private ImageView n_back;
	private ImageView n_submit;
	private ProgressDialog progressDialog = null;	
	/**
	 * The only message code. All three worker threads send it, and each handler acts on nothing
	 * else.
	 */
	private static final int MESSAGETYPE_01 = 1;
	private Bundle bd;
	private int userId;
	private int notifId;	
	/**
	 * progressDialog is shared: each network call replaces it, and the handler that receives that
	 * call's message dismisses it.
	 */
	private WebService webservice = new WebService();
	private GetSingleNotificationRequest getSingleNotificationRequest = new GetSingleNotificationRequest();
	private NotificationData notificationData = null;
	/**
	 * The single-choice answer, keyed by notifId, so it holds at most one entry and a new choice
	 * overwrites the old one.
	 */
	private Map<Object,Object> groupMap = new HashMap<Object,Object>();
	/**
	 * Multi-choice answers, keyed by option id, with one entry for each box that is currently
	 * checked.
	 */
	private Map checkMap = new HashMap();
	private SubmitNotificationResponse submitServeyResponse = null;
	private SubmitNotificationRequest submitServeyRequest = new SubmitNotificationRequest();	
	private GetNotificationReplyResultResponse getNotificationReplyResultResponse = null;
	private GetNotificationReplyResultRequest getNotificationReplyResultRequest = new GetNotificationReplyResultRequest();
	private LinearLayout sLinerLayout;
	private LinearLayout.LayoutParams mLineparams; //布局参数
	private LinearLayout.LayoutParams bLineparams;
	private RadioGroup mRadioGroup1;
	private RadioGroup.LayoutParams mRadioParams;
	/**
	 * It starts at 1, so a value above 1 means at least one check box is checked.
	 */
	private int count = 1; //计数选中
	private AlertDialog dialog02;
	private EditText input = null;	
	private Button inputContentB;
	/**
	 * The reply text accepted with Yes in the reply dialog. It is cleared to "" when the dialog is
	 * closed with No.
	 */
	private String inputCon = "";
	private TextView  inputTitle = null;
    	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the custom title feature to be requested before setContentView;
		// setFeatureInt can only attach the title layout after that.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.nots);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.submit_back_title);
		TextView tV = (TextView) this.findViewById(R.id.text);
		tV.setText(R.string.NotDetail);
		sLinerLayout = (LinearLayout) findViewById(R.id.mylinearLsss);	
		n_back = (ImageView) findViewById(R.id.s_back);
		n_back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {		
				Survey.this.finish();
			}
			
		});
		n_submit = (ImageView) findViewById(R.id.btnokss);
		// The extra under the key "notifId" is itself a Bundle that carries both the userId and
		// the notifId ints.
		bd = this.getIntent().getBundleExtra("notifId");
		userId = bd.getInt("userId");
		notifId = bd.getInt("notifId");
        getSingleNotificationRequest.setNotiId(notifId);
        getSingleNotificationRequest.setUserId(bd.getInt("userId"));
        getSingleNotificationRequest.setType(1);
        getData();
	}
	private void getData(){	       
        progressDialog = ProgressDialog.show(Survey.this, getResources().getString(R.string.progressDialogTitle),
				getResources().getString(R.string.progressDialogLoadMessage), true);
		// The network call runs off the main thread. If it throws, notificationData stays as it
		// was, and show() treats null as a failed load.
		new Thread()
	    {	
	    	public void run() {	    		
	    		try {
	    			notificationData = webservice.getNotificationById(getSingleNotificationRequest);
				} catch (Exception e) {
					e.printStackTrace();
				}
	    		 // The message is sent even after an exception, so the loading dialog is always
	    		 // closed and show() always runs.
	    		 Message msg_listData=new Message();
	     		    msg_listData .what=MESSAGETYPE_01;	     		 
	     		    handler.sendMessage(msg_listData);
	    	}
	    }.start();
	}	
	/**
	 * Replaces the loading state with a retry prompt. Yes calls getData() again. No opens Main
	 * without finishing this activity, so this activity stays on the back stack.
	 */
	private void message(){
		progressDialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(Survey.this);
		builder.setMessage(R.string.timeoutMessage);
		builder.setTitle(R.string.progressDialogTitle);
		builder.setPositiveButton(R.string.AddcalendarsBtnYes, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {				 
				dialog.cancel();					
					getData();
			}
		});
		
		builder.setNegativeButton(R.string.AddcalendarsBtnNo, new android.content.DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {				
				dialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(Survey.this, Main.class);
    	        startActivity(intent);
			}
		});
		builder.create().show();
	}
	private void show(){	
		
		if(notificationData!=null){
			
			Log.i("mes","notificationData :"+notificationData.toString());
	        mLineparams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
	        TextView mTextView1 = new TextView(this);
	        // The title gets a suffix for the multi-select or single-selection type. Any other
	        // type leaves the title view empty.
	        if(notificationData.getType() == 100){
	        	mTextView1.setText(notificationData.getTitle());
	        }else if(notificationData.getType() == 2){
	        	mTextView1.setText(notificationData.getTitle()+"【"+getResources().getString(R.string.multiSelect)+"】");
	        }else if(notificationData.getType() == 1){
	        	mTextView1.setText(notificationData.getTitle()+"【"+getResources().getString(R.string.singleSelection)+"】");
	        }
	        mTextView1.setTextSize(20);
	        mTextView1.setTextColor(Color.WHITE);
	        sLinerLayout.addView(mTextView1);	
	        
	        mRadioGroup1 = new RadioGroup(this);           
	        mRadioGroup1.setOrientation(LinearLayout.VERTICAL);
	        List<NotificationOption> list =  notificationData.getOptions();
	        // With an empty options list no group is added and the loop never runs, so type 100
	        // then fetches no reply result.
	        if(list.size()>0){   
	        	sLinerLayout.addView(mRadioGroup1);
	        	for(int j=0;j<list.size();j++){
	        		NotificationOption  notificationOption = list.get(j);
	        		 // Type 100 draws no options. It fetches the reply result once and adds it
	        		 // into mRadioGroup1 through handlerResultRequest and showView().
	        		 if(notificationData.getType() == 100){
	        			 getNotificationReplyResultRequest.setNotiId(notifId);
	        			 getNotificationReplyResultRequest.setUserId(userId);
	        			 progressDialog = ProgressDialog.show(Survey.this, getResources().getString(R.string.progressDialogTitle),
	        						getResources().getString(R.string.progressDialogSubmitMessage), true);
	        			 new Thread()
	        			    {
	        			    	public void run() {
	        			    		try {
	        			    			getNotificationReplyResultResponse = webservice.GetNotificationReplyResult(getNotificationReplyResultRequest);	        			    			
	        						} catch (Exception e) {
	        							Log.i("mes","Error:"+e.getMessage());
	        						}
	        			    		 Message msg_listData=new Message();
	        			     		    msg_listData .what=MESSAGETYPE_01;	     		 
	        			     		    handlerResultRequest.sendMessage(msg_listData);
	        			    	}
	        			    }.start();
	        			 // Leaving the loop after the first option makes sure the reply result is
	        			 // requested only once, however many options there are.
	        			 break;
	        		 }else{
	        		    	if(notificationData.getType() == 2){ //多选
	        					CheckBox checkBox = new CheckBox(this);
	        					checkBox.setText(notificationOption.getTitle());
	        					checkBox.setId(notificationOption.getOptionId());
	        					checkBox.setTextColor(Color.WHITE);
	        					mRadioParams = new RadioGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);	    
	        					mRadioGroup1.addView(checkBox,mRadioParams);
	        					checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
	        						@Override
	        						public void onCheckedChanged(CompoundButton arg0,
	        								boolean isChecked) { 
	        							 // Checking a box adds its "notifId;optionId" entry and
	        							 // raises count; unchecking removes the entry and lowers
	        							 // count.
	        							 if (isChecked) {
	        								
	        						        	count++;
	        						        	checkMap.put(arg0.getId(),notifId+";"+arg0.getId());
	        						        	Log.i("mes","swim is checked  "+arg0.getId());
	        						        	Set set = checkMap.keySet();
	        						        	Iterator it = set.iterator();
	        						        	while (it.hasNext()) {					           
	        						        		  Object oKey = it.next();					           
	        						        		  Log.i("mes","all add checkMap :"+oKey.toString());	         
	        						        	} 
	        								}else{
	        						        	count--;
	        						        	checkMap.remove(arg0.getId());
	        						        	Log.i("mes","swim is unchecked  "+arg0.getId());
	        						        	Set set = checkMap.keySet();
	        						        	Iterator it = set.iterator();
	        						        	while (it.hasNext()) {					           
	        						        		  Object oKey = it.next();					           
	        						        		  Log.i("mes","all remove checkMap :"+oKey.toString());	         
	        						        		}
	        								}
	        						        // Submit stays enabled while any box is checked.
	        						        // Checking two boxes gives count 3; unchecking one
	        						        // gives 2, which keeps submit enabled; unchecking the
	        						        // other gives 1, which disables it.
	        						        if(count>1){
	        						        	n_submit.setEnabled(true);				        	
	        						        }else{
	        						        	n_submit.setEnabled(false);
	        						        }
	        							
	        						}
	        					});		
	        				}else if(notificationData.getType() == 1){ //单选
	        		    		RadioButton mRadio1 = new RadioButton(this);
	        		             mRadio1.setText(notificationOption.getTitle());
	        		             mRadio1.setId(notificationOption.getOptionId());
	        		             mRadio1.setTextColor(Color.WHITE);
	        		             mRadioParams = new RadioGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);	    
	        		             mRadioGroup1.addView(mRadio1,mRadioParams);
	        					 // The listener is set again on each pass, so only the last one
	        					 // remains. All of them do the same thing, so the result is
	        					 // unchanged.
	        					 mRadioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
	        						 public void onCheckedChanged (RadioGroup group, int checkedId){	
	        						  n_submit.setEnabled(true);
	        						  // For notifId 7 and option 12 this stores "7;12" under key
	        						  // 7, replacing any earlier radio choice.
	        						  groupMap.put(notifId,notifId+";"+checkedId);
	        						  Log.i("mes","notifId: "+notifId+" check Id:"+checkedId);
									  Set set = groupMap.keySet();
									  Iterator it = set.iterator();
									  while (it.hasNext()) {					           
									  	Object oKey = it.next();					           
									  	Log.i("mes","all  groupMap :"+oKey.toString());	         
									  }									  
	        						 }
	        					 });
	        		    	}	        				
	        		 }	
	        	}
	        }

 		  // A non-empty reply title shows the button that opens the reply dialog. Otherwise the
 		  // request's reply is preset to "", so the plain submit path sends an empty reply.
 		  if(notificationData. getReplyTitle()!=null && !notificationData. getReplyTitle().equals("")){
 			  inputContentB = (Button) this.findViewById(R.id.inputContent);
 			  inputContentB.setVisibility(View.VISIBLE);
 			  inputContentB.setOnClickListener(new View.OnClickListener(){
 				@Override
 				public void onClick(View v) {
 					showDialogs( notificationData. getReplyTitle());
 				}
 				  
 			  });
		  }else{
			  submitServeyRequest.setReplyContent("");
		  }
		  
	        // Type 100 only shows results, so it gets no submit button.
	        if(notificationData.getType() != 100){
				n_submit.setVisibility(View.VISIBLE);
		        n_submit.setOnClickListener(new View.OnClickListener(){
					@Override
					public void onClick(View v) {			

			      		   // The number of answers from both maps combined. When it is zero, a
			      		   // toast asks for an answer and nothing is sent.
			      		   int s = groupMap.size()+checkMap.size();
			      		   if(s!=0){							      					   
							   submitServeyRequest.setUserId(bd.getInt("userId"));
							   submitServeyRequest.setNotiId(notifId);
							   List<NotificationOption> list = new ArrayList<NotificationOption>();

							   for(Object dataValue : groupMap.values() ){
								   // A stored value such as "7;12" splits into {"7","12"}, and
								   // args[1] gives option id 12.
								   String[] args = dataValue.toString().split(";");
								   NotificationOption notificationOption = new NotificationOption();
								   notificationOption.setOptionId(Integer.parseInt(args[1]));
								   list.add(notificationOption);							   
							   }
							   
							   // Checked boxes are added after the radio choice. Only one of the
							   // two maps gets entries for a given survey type.
							   for(Object dataValue : checkMap.values() ){
								   String[] args = dataValue.toString().split(";");
								   NotificationOption notificationOption = new NotificationOption();
								   notificationOption.setOptionId(Integer.parseInt(args[1]));
								   list.add(notificationOption);							   
							   }							   					   
							   submitServeyRequest.setOptions(list);	

							  // input is set the first time the reply dialog opens. From then on
							  // the reply accepted with Yes is used and must not be blank.
							  if(Survey.this.input!=null){
								  
								  if(TextUtils.isEmpty(inputCon.trim())){
									  Toast.makeText(Survey.this.getBaseContext(), R.string.replyNotNull, Toast.LENGTH_SHORT).show();
									  return;
								  }else{
									  Log.i("mes","val:"+inputCon);
									  submitServeyRequest.setReplyContent(inputCon.trim());
									  submit();											  
								  }
								  
							  }else if(inputContentB!=null && inputContentB.getVisibility() == View.VISIBLE){
								  if(input!=null && !TextUtils.isEmpty(inputCon.trim())){
									  submitServeyRequest.setReplyContent(inputCon.trim());
									  submit();									  
								  }else{
									  Toast.makeText(Survey.this.getBaseContext(), R.string.replyNotNull, Toast.LENGTH_SHORT).show();
									  return;
								  }
							  }else{
								  // No reply is asked for, so the request goes out with the ""
								  // reply set in show().
								  submit();
							  }
			      		  }
			      		  else{				  
			      			 Toast.makeText(Survey.this.getBaseContext(), R.string.survey_answerNotNull, Toast.LENGTH_SHORT).show();
			      		  }							 
						 
					}

				});
		        
	        }

		}else{
			message();
		}
	}
	/**
	 * Each call inflates a new view and replaces input. The field is prefilled with inputCon, so
	 * an earlier accepted answer reappears.
	 */
	private void showDialogs(String title ){
    	LayoutInflater inflaters = LayoutInflater.from(Survey.this);//获得xml文件
	    View view = inflaters.inflate(R.layout.inputcontent,
				null);
	    inputTitle = (TextView  )view.findViewById(R.id.inputTitle);
	    inputTitle.setText(title);//设置标题
	    input = (EditText) view.findViewById(R.id.input);
	    input.setText(inputCon);
	    dialog02 = new AlertDialog.Builder(Survey.this)
						.setIcon(android.R.drawable.btn_star)
						.setTitle(R.string.survey_answerNotNull).setView(view)
						.setPositiveButton(R.string.AddcalendarsBtnYes,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									    // Blank text is accepted here. The submit button is what
									    // rejects an empty inputCon.
									    inputCon = input.getText().toString().trim();									
						    }
						}).setNegativeButton(R.string.AddcalendarsBtnNo,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// Clearing the reply means the next submit shows the
										// reply-required toast, because input is already set.
										inputCon = "";
										dialog02.cancel();
									}
								}).create();
						
				dialog02.show();
	}

    /**
     * Sends the prepared request on a worker thread. If the call throws, submitServeyResponse
     * stays null, and handlerSubmit treats that as a failure.
     */
    private void submit(){
    	 progressDialog = ProgressDialog.show(Survey.this, getResources().getString(R.string.progressDialogTitle),
 				getResources().getString(R.string.progressDialogSubmitMessage), true);
 		new Thread()
 	    {
 	    	public void run() {
 	    		try {
					submitServeyResponse = webservice.submitSurvey(submitServeyRequest);	        			    			
 				} catch (Exception e) {
 					Log.i("mes","Error:"+e.getMessage());
 				}
 	    		 Message msg_listData=new Message();
	     		    msg_listData .what=MESSAGETYPE_01;	     		 
	     		    handlerSubmit.sendMessage(msg_listData);
	     		 
 	    	}
 	    }.start();
    }
	/**
	 * These handlers are created while the activity is constructed on the main thread, so
	 * handleMessage runs there and can safely touch views.
	 */
	private Handler handler=new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case MESSAGETYPE_01: 				
					// The loading dialog is closed before show(), which may replace it with the
					// dialog of the reply-result fetch.
					progressDialog.dismiss();	      
					show();				
				break;			
			}
		}
	};
    private Handler handlerSubmit=new Handler()
    {
    	public void handleMessage(Message msg)
    	{
			switch(msg.what)
			{
			case MESSAGETYPE_01: 
				// Both a null response and a nonzero res count as failure. Like success, failure
				// closes the activity after the toast.
				if(submitServeyResponse==null || submitServeyResponse.getRes() != 0){
					Toast.makeText(Survey.this.getBaseContext(), R.string.submitFail, Toast.LENGTH_SHORT).show();
					progressDialog.dismiss();
					Survey.this.finish();
				}
				else{
					progressDialog.dismiss();
					Toast.makeText(Survey.this.getBaseContext(), R.string.submitSuccess, Toast.LENGTH_SHORT).show();
					// surveyAnswered is set to 1 only on the success path.
					surveyAnswered = 1;
					Survey.this.finish();
				}
					break;
				}
		}
    };
    private Handler handlerResultRequest=new Handler()
    {
    	public void handleMessage(Message msg)
    	{
			switch(msg.what)
			{
			case MESSAGETYPE_01: 
				// Only res 0 builds the result view. The progress dialog closes in every case.
				if(getNotificationReplyResultResponse!=null && getNotificationReplyResultResponse.getRes() == 0){
					showView();
				}
				progressDialog.dismiss();
					break;
				}
		}
    };    
    /**
     * Builds the reply-result text from the surveyMessage prefix followed by each comma-separated
     * part of getInfo() on its own line. For example, info "A:3,B:5" becomes the prefix +
     * "A:3\r\nB:5\r\n".
     */
    private  void showView(){
    	TextView textView = new TextView(this);
		textView.setTextColor(getResources().getColor(R.color.dark));
		textView.setTextSize(18);

		String result = getResources().getString(R.string.surveyMessage);
		String val[] = getNotificationReplyResultResponse.getInfo().split(",");
		for (int i = 0; i < val.length; i++) {
			result = result + val[i] + "\r\n";
		}
		textView.setText(result);
    	mRadioParams = new RadioGroup.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
    	// The text goes into mRadioGroup1, which show() has already added to the layout. This only
    	// happens when the options list is not empty.
    	mRadioGroup1.addView(textView,mRadioParams);

    }

}
