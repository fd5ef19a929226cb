/*
 * Lets the user pick a school from a list fetched from a web service and passes the choice on to
 * the grade and class screen. onCreate starts getData(), whose worker thread stores the reply in a
 * shared field and posts a message. The handler then calls show() on the UI thread to build one
 * radio button per school and closes the progress dialog. Checking a button records its id and
 * label. The submit button forwards them only once the id is not 0. A missing or unsuccessful
 * reply opens a retry dialog.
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
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brimelin.model.GetSchoolListResponse;
import com.brimelin.model.SchoolData;
import com.brimelin.util.WebService;

import org.json.JSONException;

public class Schoole extends MyActivity {

	LinearLayout.LayoutParams mLineparams;  
	LinearLayout.LayoutParams bLineparams;
	RadioGroup.LayoutParams mRadioParams;  
	
	private LinearLayout sLinerLayout;				   //学校LinearLayout
	private ImageView btn;							   //提交按钮
	private ImageView s_back;						   //返回按钮
	
	private static final int MESSAGETYPE_01 = 1;

	private WebService webservice = new WebService();
	/**
	 * Written by the worker thread in getData() and read by show() after the handler message
	 * arrives.
	 */
	private GetSchoolListResponse getSchoolListResponse = null;

	/**
	 * 0 means no school has been checked yet. Once one is checked, this holds the school's id,
	 * which also serves as its radio button's view id.
	 */
	private int schoolId = 0;						   //记录学校Id
	private String schoolName;                		   //记录学校名称
	private ProgressDialog progressDialog = null;
	
	
	/**
	 * Created during construction, so show() and the dialog dismissal run on the UI thread.
	 */
	private Handler handler = new Handler(){
		
		public void handleMessage(Message msg){
			
			switch (msg.what) {
			
			case MESSAGETYPE_01:
				
				show();
				progressDialog.dismiss();
			
				break;
			}
		}
		
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		
		setContentView(R.layout.schoolelist);
		
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.submit_back_title);
		
		TextView title=(TextView)findViewById(R.id.text);
		title.setText(R.string.Schoole);
		
		sLinerLayout=(LinearLayout)findViewById(R.id.schoolLinearLayout);
		
		s_back = (ImageView) findViewById(R.id.s_back);// 返回按钮
		s_back.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				finish();// 结束当前Activity
			}
		});
		
		btn = (ImageView) findViewById(R.id.btnokss);// 提交按钮
		btn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				Log.i("mes", "schoolId :"+schoolId);
				
				// Blocks moving on until a school is checked and shows a short notice instead.
				if(schoolId==0){
					
					Toast toast=Toast.makeText(getBaseContext(), R.string.schooleIdNull,
							Toast.LENGTH_SHORT);  
					toast.show();
				}else{
					
					// Passes the choice inside a Bundle stored under the extra key "school", with
					// "type" fixed to 0.
					Intent intent=new Intent();
					Bundle info=new Bundle();
					info.putInt("schoolId",schoolId);
					info.putInt("type",0);
					info.putString("schoolName", schoolName);
					intent.putExtra("school", info);
					intent.setClass(Schoole.this, GradeClass.class);  
					startActivity(intent);  
				}
				
			}
		});
		
		// Starts loading the list as soon as the screen is built.
		getData();
	}
	
	
	
	private void getData() {

		progressDialog = ProgressDialog.show(Schoole.this, 
				getResources().getString(R.string.progressDialogTitle), 
				getResources().getString(R.string.progressDialogLoadMessage), 
				true);
		new Thread() {

			public void run() {

				try {

					// If setSchool() throws, the field keeps its previous value, which is null on
					// a first load, so show() then opens the retry dialog.
					getSchoolListResponse = setSchool();
				} catch (Exception e) {

					e.printStackTrace();
				}

				Message msg_listData = new Message();
				
				msg_listData.what = MESSAGETYPE_01;

				handler.sendMessage(msg_listData);

			}
		}.start();

	}

	/**
	 * Replaces the loading dialog with a timeout prompt. Yes reloads the list; No only closes the
	 * prompt and stays on this screen.
	 */
	private void message() {

		progressDialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(Schoole.this);
		builder.setMessage(R.string.timeoutMessage);
		builder.setTitle(R.string.progressDialogTitle);

		builder.setPositiveButton(R.string.AddcalendarsBtnYes,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int arg1) {

						dialog.cancel();
						getData();
					}
				});

		builder.setNegativeButton(R.string.AddcalendarsBtnNo,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int arg1) {

						dialog.dismiss();
					}
				});

		builder.create().show();
	}
	
	
	
	
	/**
	 * Builds a new radio group of schools and adds it to the page. A missing reply or a result
	 * code other than 0 goes to message(). A null list shows a notice, while an empty list leaves
	 * an empty group.
	 */
	private void show(){

		mLineparams= new LinearLayout.LayoutParams(     
				LinearLayout.LayoutParams.FILL_PARENT,  
				LinearLayout.LayoutParams.FILL_PARENT);
		
	    final RadioGroup mRadioGroup1 = new RadioGroup(this);
	    mRadioGroup1.setOrientation(LinearLayout.VERTICAL);  
	   
	    mLineparams= new LinearLayout.LayoutParams(     
				LinearLayout.LayoutParams.FILL_PARENT,  
				LinearLayout.LayoutParams.FILL_PARENT);
		
		sLinerLayout.addView(mRadioGroup1);
		
		mRadioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			
			@Override  
	        public void onCheckedChanged(RadioGroup group, int checkedId) {  
	            // 得到RadioButton对象  
	            schoolId = checkedId;
	            
	            // The lookup works only because each button's id was set to its school id.
	            RadioButton rdbton=(RadioButton)findViewById(checkedId); 
	            
	            schoolName=rdbton.getText().toString();
	            
	            btn.setEnabled(true);
	        } 
			
		});
		
		if (getSchoolListResponse != null&&getSchoolListResponse.getRes()==0) {
		if(getSchoolListResponse.getSchoolList() != null) {	
		
		for (int i = 0; i < getSchoolListResponse.getSchoolList().size(); i++) {

			final SchoolData schooleData = getSchoolListResponse.getSchoolList()
					.get(i);
            
			final RadioButton mRadio1 = new RadioButton(this);
			mRadio1.setText(schooleData.getSchoolName());
			// Reusing the school id as the view id lets the checked listener read it straight from
			// checkedId.
			mRadio1.setId(schooleData.getSchoolId());
			mRadio1.setTextColor(Color.WHITE);
			
			mRadioParams = new RadioGroup.LayoutParams(     
					RadioGroup.LayoutParams.FILL_PARENT,  
					RadioGroup.LayoutParams.FILL_PARENT);
			   
			mRadioGroup1.addView(mRadio1,mRadioParams);
			
		}
		
		}else {
			
			// Shown when a successful reply carries no school list.
			TextView viewsTextView = new TextView(this);
			viewsTextView.setText(R.string.notSchool);
			sLinerLayout.addView(viewsTextView,LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		}
		
		}else{
			message();
		}
	}
	
	       
	/**
	 * Fetches every school in one call. The JSONException it declares is caught in getData().
	 */
	private GetSchoolListResponse setSchool() throws JSONException {

		GetSchoolListResponse schooleResponse = webservice.getSchooleAll();

		return schooleResponse;
	}
}
