/*
 * Every public method here calls a single form-posting servlet and turns its JSON reply into the
 * app's model objects. Each method copies fields from a request model into a JSONObject. It posts
 * that object as the form field jsonString, together with a method field that names the server
 * operation, through getHttpClient. It then unwraps the reply object stored under the matching
 * response key. getHttpClient returns the reply body on HTTP 200 and the string 0 on any other
 * status or failure, and most callers turn that sentinel into res -1. The methods share only the
 * urlhead field and need no call order. They differ in error handling: some throw JSONException,
 * some return null, and some return a fixed default.
 */
package com.brimelin.util;

import android.util.Log;

import com.brimelin.model.ClassResult;
import com.brimelin.model.Conversation;
import com.brimelin.model.ConversationInfo;
import com.brimelin.model.FamilyMedal;
import com.brimelin.model.GetClassResultRequest;
import com.brimelin.model.GetConversactionRequest;
import com.brimelin.model.GetConversationResponse;
import com.brimelin.model.GetGradeClassRequest;
import com.brimelin.model.GetGradeClassResponse;
import com.brimelin.model.GetHomeworkRequest;
import com.brimelin.model.GetHomeworkResponse;
import com.brimelin.model.GetMedalListRequest;
import com.brimelin.model.GetNewMessageRequest;
import com.brimelin.model.GetNewMessageResponse;
import com.brimelin.model.GetNotificationReplyResultRequest;
import com.brimelin.model.GetNotificationReplyResultResponse;
import com.brimelin.model.GetNotificationRequest;
import com.brimelin.model.GetScheduleRequest;
import com.brimelin.model.GetScheduleResponse;
import com.brimelin.model.GetSchoolListResponse;
import com.brimelin.model.GetSingleNotificationRequest;
import com.brimelin.model.GradeClassData;
import com.brimelin.model.LoginRequest;
import com.brimelin.model.LoginResponse;
import com.brimelin.model.ModifyGradeClassRequest;
import com.brimelin.model.ModifyGradeClassResponse;
import com.brimelin.model.ModifyInformationRequest;
import com.brimelin.model.ModifyInformationResponse;
import com.brimelin.model.ModifyPasswordRequest;
import com.brimelin.model.ModifyPasswordResponse;
import com.brimelin.model.NewMessage;
import com.brimelin.model.NotificationData;
import com.brimelin.model.NotificationOption;
import com.brimelin.model.RegisterRequest;
import com.brimelin.model.RegisterResponse;
import com.brimelin.model.ReplyConversationRequest;
import com.brimelin.model.ReplyConversationResponse;
import com.brimelin.model.RetrievePassRequest;
import com.brimelin.model.RetrievePassResponse;
import com.brimelin.model.ScheduleData;
import com.brimelin.model.SchoolData;
import com.brimelin.model.StoreNotificationRequest;
import com.brimelin.model.StoreNotificationResponse;
import com.brimelin.model.SubmitNotificationRequest;
import com.brimelin.model.SubmitNotificationResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-call state: each method builds its own form list and JSON body, and getHttpClient
 * creates and shuts down a new client every time, so one instance can serve repeated calls.
 */
public class WebService{
	
	/**
	 * The single endpoint that every request is posted to; the operation is chosen by the method
	 * form field, not by the path.
	 */
	private String urlhead = "http://school-server.example:8080/mschool/servlet/clientServlet";
	/**
	 * --登入
	 * @param login
	 * @return
	 * @throws JSONException
	 */
	public LoginResponse login(LoginRequest login) throws JSONException
	{
		// Created before the try so the caller always gets an object back, even when the request
		// or parsing fails part-way through.
		LoginResponse loginRes=new LoginResponse();
		try
		{	
			Log.i("mes","login");
			List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();
			JSONObject objet_body=new JSONObject();					
			objet_body.put("loginName", login.getLoginName());
			objet_body.put("password", "");
			objet_body.put("schoolId", login.getSchoolId());
			objet_body.put("epass", login.getEpass());
			objet_body.put("ver", login.getVer());	
			// Builds the language tag from the default locale, for example language en and country
			// US give en-US; a locale with no country gives the language followed by a bare
			// hyphen, such as zh-.
			objet_body.put("language", Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry());
	        nameValuePair.add(new BasicNameValuePair("jsonString", objet_body.toString()));	
			nameValuePair.add(new BasicNameValuePair("method","LoginRequest"));	
			// getHttpClient returns either the reply body or the sentinel 0, so the toString call
			// never needs to handle anything but a String here.
			String res=getHttpClient(urlhead, nameValuePair).toString();	
			Log.i("mes",res);
			// The transport sentinel is mapped to res -1, and every other field of the response is
			// left untouched.
			if(res.equals("0"))
			  loginRes.setRes(-1);
			else
			{
				 // The payload is nested one level down, under a key that repeats the response
				 // type name, so a reply without that key throws and lands in the catch below.
				 JSONObject result = new JSONObject(res).getJSONObject("LoginResponse");
				 Log.i("mes",result.getString("res"));
				 // Going through toString lets res arrive either as a JSON number or as a numeric
				 // string: both 0 and "0" give 0, while text such as "ok" throws
				 // NumberFormatException.
				 int res1=Integer.parseInt(result.get("res").toString());
				 loginRes.setRes(res1);
				 // getString turns a numeric JSON value into its text, so userId 42 becomes "42"
				 // and parses back to 42; a string value such as "42" works the same way.
				 loginRes.setUserId(Integer.parseInt(result.getString("userId")));
				 loginRes.setGradeName(result.getString("gradeName"));				
				 loginRes.setClassName(result.getString("className"));
				 loginRes.setName(result.getString("name"));		
				 loginRes.setSex(result.getString("sex"));		
				 loginRes.setInfo(result.getString("info"));		
				 loginRes.setStudentName(result.getString("studentName"));		
				 loginRes.setSchoolName(result.getString("schoolName"));	
				 // Every key read after this point is required; if one is missing, the catch
				 // returns loginRes with only the fields set before that key.
				 loginRes.setSchoolId(result.getInt("schoolId"));
				 loginRes.setMobile(result.getString("mobile"));
			}
				
			
			
		}  
        catch(Exception e)
        {  
        	// All exceptions, parsing errors included, are swallowed here, so a caller can tell a
        	// failure only from the fields left unset on the returned object.
        	e.printStackTrace();
        }
		
		return loginRes;
	}
	
	
	/**
	 * --註冊
	 * @param registerRequest
	 * @return
	 * @throws JSONException
	 */
	public RegisterResponse Register(RegisterRequest registerRequest) throws JSONException
	{
		Log.i("mes","Register");
		List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();
		JSONObject objet_body=new JSONObject();		
		
		objet_body.put("schoolId", registerRequest.getSchoolId());
		objet_body.put("gradeId", registerRequest.getGradeId());
		objet_body.put("classId", registerRequest.getClassId());
		objet_body.put("mobile", registerRequest.getMobile());
		objet_body.put("name", registerRequest.getName());
		objet_body.put("password", registerRequest.getPassword());
		objet_body.put("studentName", registerRequest.getStudentName());	
		objet_body.put("sex", registerRequest.getSex());	
		objet_body.put("studentName", registerRequest.getStudentName());	
		objet_body.put("loginName",registerRequest.getLoginName());
	    nameValuePair.add(new BasicNameValuePair("jsonString", objet_body.toString()));	
	    
		nameValuePair.add(new BasicNameValuePair("method","RegisterRequest"));	
		// If the network fails or the status is not 200, res becomes the string 0 and the branch
		// below reports -1 without any parsing.
		String res=getHttpClient(urlhead, nameValuePair).toString();
		
		RegisterResponse registerResponse=new RegisterResponse();
		
		if(res.equals("0"))
			registerResponse.setRes(-1);
		else
		{
		    // This method has no catch, so a malformed reply or a missing key throws JSONException
		    // to the caller instead of returning a response.
		    JSONObject result = new JSONObject(res).getJSONObject("RegisterResponse");		
			// NumberFormatException from a non-numeric res is unchecked and also reaches the
			// caller, even though only JSONException is declared.
			int res1=Integer.parseInt(result.get("res").toString());
		    registerResponse.setRes(res1);
		    String info=result.get("info").toString();
		    registerResponse.setInfo(info);
		}
	    
		return registerResponse;
	}
	/**
	 * --修改密碼
	 * @param modPassWordRequest
	 * @return
	 * @throws JSONException
	 */
	public ModifyPasswordResponse modPassWord(ModifyPasswordRequest modPassWordRequest) throws JSONException
	{
		Log.i("mes","ModifyPasswordResponse");
		List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();
		JSONObject objet_body=new JSONObject();					
		objet_body.put("userId", modPassWordRequest.getUserId());
		objet_body.put("newPassword", modPassWordRequest.getNewPassWord());
		objet_body.put("oldPassword", modPassWordRequest.getOldPassWord());
        nameValuePair.add(new BasicNameValuePair("jsonString", objet_body.toString()));	
		nameValuePair.add(new BasicNameValuePair("method","ModifyPasswordRequest"));	
		// The same sentinel rule applies: a transport failure gives res -1, and otherwise the
		// reply must contain both res and info, or JSONException is thrown.
		String res=getHttpClient(urlhead, nameValuePair).toString();	
		ModifyPasswordResponse modPassWordResponse = new ModifyPasswordResponse();
		if(res.equals("0"))
		  modPassWordResponse.setRes(-1);
		else
		{
			// Only res and info are read from the reply; a password change brings back no other
			// data.
			JSONObject result = new JSONObject(res).getJSONObject("ModifyPasswordResponse");
			int res1=Integer.parseInt(result.get("res").toString());
			String info=result.get("info").toString();
			modPassWordResponse.setRes(res1);
			modPassWordResponse.setInfo(info);
		}
		
		return modPassWordResponse;
	}
	
	/**
	 * Posts the user's new school, grade and class ids as ModifyGradeClassRequest and reads back
	 * only res and info; a malformed reply throws JSONException to the caller.
	 */
	public ModifyGradeClassResponse ModMessage(ModifyGradeClassRequest modMessageRequest) throws JSONException
	{
		Log.i("mes","ModMessage");
		List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();
		JSONObject objet_body=new JSONObject();					
		objet_body.put("userId", modMessageRequest.getUserId());
		objet_body.put("schoolId", modMessageRequest.getSchoolId());
		objet_body.put("gradeId", modMessageRequest.getGradeId());
		objet_body.put("classId", modMessageRequest.getClassId());
        nameValuePair.add(new BasicNameValuePair("jsonString", objet_body.toString()));	
		nameValuePair.add(new BasicNameValuePair("method","ModifyGradeClassRequest"));	
		Log.i("mes",nameValuePair.toString());
		String res=getHttpClient(urlhead, nameValuePair).toString();	
		ModifyGradeClassResponse modMessageResponse = new ModifyGradeClassResponse();
		if(res.equals("0"))
		  modMessageResponse.setRes(-1);
		else
		{
			// The whole unwrapped payload is logged before res is parsed, so a failing reply can
			// be inspected in the log.
			JSONObject result = new JSONObject(res).getJSONObject("ModifyGradeClassResponse");
			Log.i("mes",result.toString());
			int res1=Integer.parseInt(result.get("res").toString());
			Log.i("mes","res:"+res1);
			String info=result.get("info").toString();
			modMessageResponse.setRes(res1);
			modMessageResponse.setInfo(info);
		}
		
		return modMessageResponse;
	}
	
	
	/**
	 * Sends the user, notification id and type to GetNotificationReplyResultRequest, and keeps
	 * only the res and info fields of the reply; any other content the server sends is ignored.
	 */
	public GetNotificationReplyResultResponse GetNotificationReplyResult(GetNotificationReplyResultRequest getNotificationReplyResultRequest) throws JSONException
	{
		Log.i("mes","GetNotificationReplyResult");
		List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();
		JSONObject objet_body=new JSONObject();					
		objet_body.put("userId", getNotificationReplyResultRequest.getUserId());
		objet_body.put("notiId", getNotificationReplyResultRequest.getNotiId());
		objet_body.put("type", getNotificationReplyResultRequest.getType());
		
        nameValuePair.add(new BasicNameValuePair("jsonString", objet_body.toString()));	
		nameValuePair.add(new BasicNameValuePair("method","GetNotificationReplyResultRequest"));	
		Log.i("mes",nameValuePair.toString());
		String res=getHttpClient(urlhead, nameValuePair).toString();	
		Log.i("mes",res);
		GetNotificationReplyResultResponse getNotificationReplyResultResponse =new GetNotificationReplyResultResponse();
		
		if(res.equals("0"))
		  getNotificationReplyResultResponse.setRes(-1);
		else
		{
			// This throws JSONException when the body is not an object or lacks the response key;
			// only the exact sentinel 0 is turned into -1 instead.
			JSONObject result = new JSONObject(res).getJSONObject("GetNotificationReplyResultResponse");
		
			int res1=Integer.parseInt(result.get("res").toString());
		
			String info=result.get("info").toString();
			getNotificationReplyResultResponse.setRes(res1);
			getNotificationReplyResultResponse.setInfo(info);
		}
		
		return getNotificationReplyResultResponse;
	}
	
	
	/**
	 * Posts the editable profile fields (name, student name, mobile, sex) for one userId and
	 * returns the server's res and info; the caller must refresh any cached profile itself.
	 */
	public ModifyInformationResponse ModifyInformation(ModifyInformationRequest modifyInformationRequest) throws JSONException
	{
		Log.i("mes","ModifyInformation");
		List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();
		JSONObject objet_body=new JSONObject();					
		objet_body.put("userId", modifyInformationRequest.getUserId());
		objet_body.put("name", modifyInformationRequest.getName());
		objet_body.put("studentName", modifyInformationRequest.getStudentName());
		objet_body.put("mobile", modifyInformationRequest.getMobile());
		objet_body.put("sex", modifyInformationRequest.getSex());
        nameValuePair.add(new BasicNameValuePair("jsonString", objet_body.toString()));	
		nameValuePair.add(new BasicNameValuePair("method","ModifyInformationRequest"));	
		Log.i("mes",nameValuePair.toString());
		String res=getHttpClient(urlhead, nameValuePair).toString();	
		Log.i("mes",res);
		ModifyInformationResponse modifyInformationResponse =new ModifyInformationResponse();
		
		if(res.equals("0"))
		  modifyInformationResponse.setRes(-1);
		else
		{
			JSONObject result = new JSONObject(res).getJSONObject("ModifyInformationResponse");
		
			int res1=Integer.parseInt(result.get("res").toString());
		
			String info=result.get("info").toString();
			modifyInformationResponse.setRes(res1);
			modifyInformationResponse.setInfo(info);
		}
		return modifyInformationResponse;
	}
	
	
	/**
	 * Identifies the account by login name, name, mobile and student name, with no userId, because
	 * it is used before a session exists; the reply's res and info are returned as they are.
	 */
	public RetrievePassResponse RetrievePass(RetrievePassRequest retrievePassRequest) throws JSONException
	{
		List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();
		JSONObject objet_body=new JSONObject();					
		objet_body.put("loginName", retrievePassRequest.getLoginName());
		objet_body.put("name", retrievePassRequest.getName());
		objet_body.put("mobile", retrievePassRequest.getMobile());
		objet_body.put("studentName", retrievePassRequest.getStudentName());			
        nameValuePair.add(new BasicNameValuePair("jsonString", objet_body.toString()));	
		nameValuePair.add(new BasicNameValuePair("method","RetrievePassRequest"));	
		Log.i("mes",nameValuePair.toString());
		String res=getHttpClient(urlhead, nameValuePair).toString();	
		RetrievePassResponse retrievePassResponse =new RetrievePassResponse();
		Log.i("mes",res);
		if(res.equals("0"))
		  retrievePassResponse.setRes(-1);
		else
		{
			JSONObject result = new JSONObject(res).getJSONObject("RetrievePassResponse");
		
			int res1=Integer.parseInt(result.get("res").toString());
		
			retrievePassResponse.setRes(res1);
			String info=result.get("info").toString();
			retrievePassResponse.setInfo(info);
		}
		
		return retrievePassResponse;
	}
	
	/**
	 * --獲得學校
	 * @return
	 * @throws JSONException
	 */
    public GetSchoolListResponse getSchooleAll() throws JSONException
    {
    	
		// Even with no parameters the jsonString field is still posted, holding an empty object,
		// so the server always receives both form fields.
		List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();
		JSONObject objet_body=new JSONObject();					
		 nameValuePair.add(new BasicNameValuePair("jsonString", objet_body.toString()));	
		nameValuePair.add(new BasicNameValuePair("method","GetSchoolListRequest"));	
		Log.i("mes",nameValuePair.toString());
		String res=getHttpClient(urlhead,nameValuePair).toString();
		GetSchoolListResponse schooleResponse = new GetSchoolListResponse();
		if(res.equals("0"))
			schooleResponse.setRes(-1);
		else
		{
			Log.i("mes","GetSchoolListResponse result:"+res);
		    JSONObject result = new JSONObject(res).getJSONObject("GetSchoolListResponse");
		    Log.i("mes",result.toString());
		    int res1=Integer.parseInt(result.get("res").toString());
			schooleResponse.setRes(res1);
            // The school list is built and attached only when res is 0; on any other res,
            // getSchoolList is left as the model's own default.
            if(res1==0)
            {
    
    			 JSONArray jsonArray = result.getJSONArray("schoolList");
    			 List<SchoolData> list=new ArrayList<SchoolData>();
    			 for (int i = 0; i < jsonArray.length(); i++)
    				 {
    					 // opt returns the raw element, so a non-object entry in schoolList causes
    					 // a ClassCastException that reaches the caller.
    					 JSONObject jsonItem = (JSONObject) jsonArray.opt(i);
    					 SchoolData schooleData=new SchoolData();
    					 schooleData.setSchoolId(jsonItem.getInt("schoolId"));
    					 schooleData.setSchoolName(jsonItem.getString("schoolName"));
    					 list.add(schooleData);
    				 }
    			schooleResponse.setSchoolList(list);
            }
		}
	
		return schooleResponse;
    }
    
    /**
	 * --獲得班級
	 * @return
	 * @throws JSONException
	 */
    public GetGradeClassResponse getGradeClassAll(GetGradeClassRequest gradeRequest) throws JSONException
    {
		List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();
		JSONObject objet_body=new JSONObject();					
		// Grade and class rows are scoped to a single school, so a schoolId from getSchooleAll
		// must be supplied first.
		objet_body.put("schoolId", gradeRequest.getSchooleId());
	    nameValuePair.add(new BasicNameValuePair("jsonString", objet_body.toString()));	
		nameValuePair.add(new BasicNameValuePair("method","GetGradeClassRequest"));	
		Log.i("mes",nameValuePair.toString());
		String res=getHttpClient(urlhead,nameValuePair).toString();
		GetGradeClassResponse gradeResponse = new GetGradeClassResponse();
		if(res.equals("0"))
			gradeResponse.setRes(-1);
		else
		{
		    JSONObject result = new JSONObject(res).getJSONObject("GetGradeClassResponse");
		    Log.i("mes",result.toString());
		    int res1=Integer.parseInt(result.get("res").toString());
			gradeResponse.setRes(res1);
            // As with schools, the list is set only on res 0; each row carries both the grade and
            // the class ids and names, so callers can group rows by gradeId.
            if(res1==0)
            {
    
    			 JSONArray jsonArray = result.getJSONArray("gradeClassList");
    				 List<GradeClassData> list=new ArrayList<GradeClassData>();
    				 for (int i = 0; i < jsonArray.length(); i++)
    				 {
    					 JSONObject jsonItem = (JSONObject) jsonArray.opt(i);
    					
    					    GradeClassData gradeClassData=new GradeClassData();
    					    gradeClassData.setClassId(jsonItem.getInt("classId"));
    					    gradeClassData.setGradeId(jsonItem.getInt("gradeId"));
    					    gradeClassData.setClassName(jsonItem.getString("className"));
    					    gradeClassData.setGradeName(jsonItem.getString("gradeName"));
    					    list.add(gradeClassData);
    				 }
    				gradeResponse.setGradeclassList(list);
            }
		}
	
		return gradeResponse;
    }

    /**
     * --獲得班级最新訊息
     * @param getNewMessageRequest
     * @return
     * @throws JSONException
     */
    public GetNewMessageResponse getNewMessagesAll(GetNewMessageRequest getNewMessageRequest) throws JSONException
    {
		Log.i("mes","getNewMessagesAll");
		List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();
		JSONObject objet_body=new JSONObject();					
		objet_body.put("userId", getNewMessageRequest.getUserId());
        nameValuePair.add(new BasicNameValuePair("jsonString", objet_body.toString()));	
		nameValuePair.add(new BasicNameValuePair("method","GetNewMessageRequest"));	
		Log.i("mes",nameValuePair.toString());
		String res=getHttpClient(urlhead, nameValuePair).toString();
		GetNewMessageResponse getNewMessageResponse = new GetNewMessageResponse();
		
		if(res.equals("0"))
			getNewMessageResponse.setRes(-1);
		else
		{
		    // A missing GetNewMessageResponse key throws JSONException out of the method; the
		    // sentinel 0 has already been handled above.
		    JSONObject result = new JSONObject(res).getJSONObject("GetNewMessageResponse");
		    Log.i("mes",result.toString());
		    int res1=Integer.parseInt(result.get("res").toString());
			getNewMessageResponse.setRes(res1);
            // Each message needs mid, title, url and image; one missing key aborts the whole list
            // with JSONException rather than skipping that entry.
            if(res1==0)
            {
    
            	List<NewMessage> newMessagelist=new ArrayList<NewMessage>();
    			JSONArray jsonArray = result.getJSONArray("listNewMessage");
				for (int i = 0; i < jsonArray.length(); i++)
				 {
					  JSONObject jsonItem = (JSONObject) jsonArray.opt(i);
					  NewMessage newMessage=new NewMessage();
					  newMessage.setMid(jsonItem.getInt("mid"));
					  newMessage.setTitle(jsonItem.getString("title"));
					  newMessage.setUrl(jsonItem.getString("url"));
					  newMessage.setImage(jsonItem.getString("image"));
					  newMessagelist.add(newMessage);
				 }
				getNewMessageResponse.setListNewMessage(newMessagelist);
            }
		}
		return getNewMessageResponse;
    }
    
    /**
	 * --刪除通知
	 * @return
	 */
    public int deleteNotificationById(int notId,int userId)
    {
    	// Stays -1 when the transport fails, and also when building the body or parsing the reply
    	// throws JSONException.
    	int res=-1;
    	Log.i("mes","deleteNotificationById");
    	try {
			List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();
			JSONObject objet_body=new JSONObject();					
			objet_body.put("userId", userId);
			objet_body.put("notiId", notId);
            nameValuePair.add(new BasicNameValuePair("jsonString", objet_body.toString()));	
			nameValuePair.add(new BasicNameValuePair("method","DeleteNotificationRequest"));	
			Log.i("mes",nameValuePair.toString());
		    String resStr=getHttpClient(urlhead,nameValuePair).toString();
		 
		    Log.i("mes", resStr);
		    // Parsing is skipped for the sentinel, so a network failure returns -1 instead of
		    // throwing.
		    if (!resStr.equals("0")) 
		    {
		    	JSONObject result = new JSONObject(resStr).getJSONObject("DeleteNotificationResponse");
			    res = result.getInt("res");	
		    }
		    
		   
		} catch (JSONException e) {
			// Only JSONException is caught; other runtime exceptions from parsing reach the
			// caller.
			e.printStackTrace();
		}
		
		return res;
    }
    
    /**
     * --獲取刪除的通知
     * @param NotificationRequest
     * @return
     */
    public List<NotificationData> getNotificationDelete(GetNotificationRequest NotificationRequest)
    {
    	Log.i("mes","getNotificationDelete");
    	List<NotificationData> list=new ArrayList<NotificationData>();
    	try {
			List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();
			JSONObject objet_body=new JSONObject();					
			objet_body.put("userId", NotificationRequest.getUserId());
			// The three notification-list methods send the same GetNotificationRequest and differ
			// only in this type value: 1 here, 0 in getNotificationAll and 2 in
			// getStoreNotificationAll.
			objet_body.put("type", 1);
            nameValuePair.add(new BasicNameValuePair("jsonString", objet_body.toString()));	
			nameValuePair.add(new BasicNameValuePair("method","GetNotificationRequest"));	
			Log.i("mes",nameValuePair.toString());
		    String res=getHttpClient(urlhead,nameValuePair).toString();
		    Log.i("mes", res);
			// No sentinel check is done: a transport failure returns 0, which is not a JSON
			// object, so this line throws and the method returns null.
			JSONObject result = new JSONObject(res).getJSONObject("GetNotificationResponse");
			Log.i("mes", result.toString());
			// res is parsed and logged but never tested; the list is built whenever
			// notificationList is present, whatever res says.
			int res1=Integer.parseInt(result.get("res").toString());
			Log.i("mes", "res:"+res1);
			JSONArray jsonArray = result.getJSONArray("notificationList");
            Log.i("mes", "jsonArray:"+jsonArray.toString());
			 for (int i = 0; i < jsonArray.length(); i++)
			 {
				 JSONObject jsonItem = (JSONObject) jsonArray.opt(i);
				    NotificationData notification=new NotificationData();
				 	notification.setNotiId(jsonItem.getInt("notiId"));
				 	// Content, title and date are trimmed, so stray padding from the server never
				 	// reaches the UI.
				 	notification.setContent(jsonItem.getString("content").trim());
				 	notification.setTitle(jsonItem.getString("title").trim());
				 	notification.setDateStr(jsonItem.getString("dateStr").trim());
				 	notification.setType(jsonItem.getInt("type"));
				 	list.add(notification);
			 }
		} catch (Exception e) {
			// null means the request or parsing failed, while an empty list means the server
			// returned no entries, and callers must tell these two apart.
			list=null;
		}
    	return list;
    }
    /**
	 * --獲取通知
	 * @return
	 */
    public List<NotificationData> getNotificationAll(GetNotificationRequest NotificationRequest)
    {
    	Log.i("mes","getNotificationAll");
    	List<NotificationData> list=new ArrayList<NotificationData>();
    	try {
			List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();
			JSONObject objet_body=new JSONObject();					
			objet_body.put("userId", NotificationRequest.getUserId());
			// The parsing below is the same as in getNotificationDelete, so a change to the
			// notification fields has to be made in all three list methods.
			objet_body.put("type", 0);
            nameValuePair.add(new BasicNameValuePair("jsonString", objet_body.toString()));	
			nameValuePair.add(new BasicNameValuePair("method","GetNotificationRequest"));	
			Log.i("mes",nameValuePair.toString());
		    String res=getHttpClient(urlhead,nameValuePair).toString();
		    Log.i("mes", res);
			JSONObject result = new JSONObject(res).getJSONObject("GetNotificationResponse");
			Log.i("mes", result.toString());
			int res1=Integer.parseInt(result.get("res").toString());
			Log.i("mes", "res:"+res1);
			JSONArray jsonArray = result.getJSONArray("notificationList");
            Log.i("mes", "jsonArray:"+jsonArray.toString());
			 for (int i = 0; i < jsonArray.length(); i++)
			 {
				 JSONObject jsonItem = (JSONObject) jsonArray.opt(i);
				  NotificationData notification=new NotificationData();
				  notification.setNotiId(jsonItem.getInt("notiId"));
				  notification.setContent(jsonItem.getString("content").trim());
				  notification.setTitle(jsonItem.getString("title").trim());
				  notification.setDateStr(jsonItem.getString("dateStr").trim());
				  notification.setType(jsonItem.getInt("type"));
				  list.add(notification);
			 }
		} catch (Exception e) {
			list=null;
		}
    	return list;
    }
    
    /**
     * --定时检索
     * @return
     */
    public int getNotificationTiming(int userId) {
		Log.i("mes", "getNotificationtiming");
		// Assigned on both paths below, so the method always returns a count and never throws.
		int notificationCount;
		try {
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			JSONObject objet_body = new JSONObject();
			objet_body.put("userId", userId);
			nameValuePair.add(new BasicNameValuePair("jsonString", objet_body.toString()));
			// Unlike the other operations, this method name does not end in Request, and its reply
			// is not wrapped in a response key.
			nameValuePair.add(new BasicNameValuePair("method", "getNewNotification"));
			Log.i("mes", nameValuePair.toString());
			String res = getHttpClient(urlhead, nameValuePair).toString();
			Log.i("mes", "result:" + res);
			// The count is read from the top level of the reply; with the transport sentinel, new
			// JSONObject of 0 throws and the count falls back to 0.
			JSONObject result = new JSONObject(res);
			notificationCount = result.getInt("newNotificationCount");
			Log.i("mes", "newNotificationCount:--" + notificationCount);

		} catch (Exception e) {
			// Any failure looks like having no new notifications, for example a timeout during
			// polling gives 0 rather than an error.
			notificationCount = 0;
		}
		return notificationCount;
	}
    
    /**
     * --找到作业
     * @param getHomeworkRequest
     * @return
     * @throws JSONException
     */
	public GetHomeworkResponse getHomework(GetHomeworkRequest getHomeworkRequest )
			throws JSONException {
		Log.i("mes", "getHomework");
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		JSONObject objet_body = new JSONObject();
		objet_body.put("userId", getHomeworkRequest.getUserId());
		objet_body.put("dateStr", getHomeworkRequest.getDateStr());
		nameValuePair.add(new BasicNameValuePair("jsonString", objet_body.toString()));
		nameValuePair.add(new BasicNameValuePair("method", "GetHomeworkRequest"));
		Log.i("mes", nameValuePair.toString());
		String res=getHttpClient(urlhead, nameValuePair).toString();
		Log.i("mes", res);
		GetHomeworkResponse getHomeworkResponse = new GetHomeworkResponse();
		if (res.equals("0"))
			getHomeworkResponse.setRes(-1);
		else {
			JSONObject result = new JSONObject(res).getJSONObject("GetHomeworkResponse");
			Log.i("mes", result.toString());
			// content is read before res, so a reply without content throws JSONException before
			// res is ever set.
			getHomeworkResponse.setContent(result.getString("content"));
			getHomeworkResponse.setRes(result.getInt("res"));
		}
		return getHomeworkResponse;
	}

	
	/**
	 * --获得日程安排
	 * @param getScheduleRequest
	 * @return
	 * @throws JSONException
	 */
	public GetScheduleResponse getSchedule(GetScheduleRequest getScheduleRequest) throws JSONException
	{
		Log.i("mes","getSchedule");
		GetScheduleResponse getScheduleResponse=new GetScheduleResponse();
		List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();
		JSONObject objet_body=new JSONObject();					
		objet_body.put("userId", getScheduleRequest.getUserId());
		objet_body.put("dateStr", getScheduleRequest.getDateStr());
		// The two form fields are added in the opposite order to most methods; the server reads
		// them by name.
		nameValuePair.add(new BasicNameValuePair("method","GetScheduleRequest"));
		nameValuePair.add(new BasicNameValuePair("jsonString", objet_body.toString()));	
       
		Log.i("mes",nameValuePair.toString());
		String res=getHttpClient(urlhead, nameValuePair).toString();
		Log.i("mes",res);
		// Returns early on the sentinel so the rest of the method can parse without an else
		// branch.
		if(res.equals("0"))
		{
			getScheduleResponse.setRes(-1);
			return getScheduleResponse;
		}
		JSONObject result = new JSONObject(res).getJSONObject("GetScheduleResponse");
		Log.i("mes",result.toString());
	    // res is stored but not tested: schedules must be present even for a non-zero res, or
	    // JSONException is thrown to the caller.
	    getScheduleResponse.setRes(result.getInt("res"));
	    JSONArray jsonArray = result.getJSONArray("schedules");
	    List<ScheduleData> list=new ArrayList<ScheduleData>();
	    for (int i = 0; i < jsonArray.length(); i++)
	    {
	    	JSONObject jsonItem = (JSONObject) jsonArray.opt(i);
	    	ScheduleData scheduleData=new ScheduleData();
	    	scheduleData.setContent(jsonItem.getString("content"));
	    	scheduleData.setDataStr(jsonItem.getString("dateStr"));
	    	scheduleData.setScheduleId(jsonItem.getInt("scheduleId"));
	    	list.add(scheduleData);
	    }
	    getScheduleResponse.setSchedules(list);
	 return getScheduleResponse;
	}
	
	/**
	 * -查询该id的通知
	 * @param getSingleNotificationRequest
	 * @return
	 * @throws JSONException
	 */
	public NotificationData getNotificationById(GetSingleNotificationRequest getSingleNotificationRequest) throws JSONException
	{
		Log.i("mes","getNotificationById");
		List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();
		JSONObject objet_body=new JSONObject();					
		objet_body.put("userId", getSingleNotificationRequest.getUserId());
		objet_body.put("notiId", getSingleNotificationRequest.getNotiId());
		objet_body.put("type", getSingleNotificationRequest.getType());
		nameValuePair.add(new BasicNameValuePair("method","GetSingleNotificationRequest"));	
		nameValuePair.add(new BasicNameValuePair("jsonString", objet_body.toString()));	

		Log.i("mes",nameValuePair.toString());
		String res=getHttpClient(urlhead, nameValuePair).toString();
		Log.i("mes",res);
		NotificationData notification=null;
		// null is returned for a transport failure here, and also below whenever res is not 0, so
		// callers cannot tell the two cases apart.
		if(res.equals("0"))
			return null;
		else
		{
			JSONObject result = new JSONObject(res).getJSONObject("GetSingleNotificationResponse");
			Log.i("mes",result.toString());
			int res1=Integer.parseInt(result.get("res").toString());
			Log.i("mes","res:"+res1);			
			if(res1==0)
			{
				// The nested notification is turned back into text and parsed again, which gives
				// the same fields as reading the object directly.
				JSONObject jsonItem = new JSONObject(result.get("notification").toString());    
				notification=new NotificationData();
				notification.setNotiId(jsonItem.getInt("notiId"));
				notification.setContent(jsonItem.getString("content").trim());
				notification.setTitle(jsonItem.getString("title").trim());
				notification.setType(jsonItem.getInt("type"));
				// Unlike content and title, dateStr and replyTitle are stored untrimmed.
				notification.setDateStr(jsonItem.getString("dateStr"));
				notification.setReplyTitle(jsonItem.getString("replyTitle"));
				// options is required whatever the notification type, so a notification without an
				// options array throws JSONException.
				JSONArray jsonArrayOption = jsonItem.getJSONArray("options");
				Log.i("mes","type:"+jsonItem.getInt("type"));
				List<NotificationOption> listoption = new ArrayList<NotificationOption>();
				for (int j = 0; j < jsonArrayOption.length(); j++) 
				{
					JSONObject jsonItemOption = (JSONObject) jsonArrayOption.opt(j);
					NotificationOption notificationOption=new NotificationOption();
					notificationOption.setOptionId(jsonItemOption.getInt("optionId"));
					notificationOption.setTitle(jsonItemOption.getString("title").trim());
					notificationOption.setCount(jsonItemOption.getInt("count"));
					listoption.add(notificationOption);
				}
				Log.i("mes","listoptio:"+listoption.toString());
				notification.setOptions(listoption);				
			}
			
			return notification;
		}
		
	
	}
	
	/**
	 * --发信(调查)
	 * @param submitNotificationRequest
	 * @return
	 */
	public SubmitNotificationResponse submitSurvey(SubmitNotificationRequest submitNotificationRequest) 
	{
		Log.i("mes","submitSurvey");
		List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();
		JSONObject objet_body=new JSONObject();
		try {
			objet_body.put("userId", submitNotificationRequest.getUserId());
			objet_body.put("notiId", submitNotificationRequest.getNotiId());
			objet_body.put("replyContent", submitNotificationRequest.getReplyContent());
			// Builds the options array by hand, only the optionId of each option comes from the
			// request; two options with ids 3 and 7 give
			// [{"optionId":3,"replyContent":""},{"optionId":7,"replyContent":""}].
			StringBuffer buf = new StringBuffer();
			buf.append("[");
			for (int i = 0; i < submitNotificationRequest.getOptions().size(); i++) 
			{
				NotificationOption surveyItemOption = submitNotificationRequest.getOptions().get(i);
				buf.append("{");
				buf.append("\"");
				buf.append("optionId");
				buf.append("\"");
				buf.append(":");
				buf.append(surveyItemOption.getOptionId());
				buf.append(",");
				buf.append("\"");
				buf.append("replyContent");
				buf.append("\"");
				buf.append(":");
				buf.append("\"");
				buf.append("");
				buf.append("\"");
				buf.append("}");
				// A comma is added only when another option follows, so a single option gives a
				// one-element array, and an empty list gives [].
				if (i + 1 < submitNotificationRequest.getOptions().size()) {
					buf.append(",");
				}
			}
			buf.append("]");
			Log.i("mes", buf.toString());
			// The built text is stored as a string value, so JSONObject escapes its quotes and the
			// server receives the array as text inside jsonString, not as a nested array.
			objet_body.put("options", buf.toString());
		} catch (JSONException e) {
			// A failure while building the body is only printed, and the request is still sent
			// with whatever fields were added before it.
			e.printStackTrace();
		}			
        nameValuePair.add(new BasicNameValuePair("jsonString", objet_body.toString()));	
		nameValuePair.add(new BasicNameValuePair("method","SubmitNotificationRequest"));
		Log.i("mes",nameValuePair.toString());
		String res=getHttpClient(urlhead, nameValuePair).toString();
		SubmitNotificationResponse submitNotificationResponse =new SubmitNotificationResponse();
    	Log.i("mes",res);
		if(res.equals("0"))
		  submitNotificationResponse.setRes(-1);
		else
		{    
			JSONObject result;
			try {
				// A parse failure is caught, so the response comes back with res and info unset,
				// unlike the sentinel case, which gives -1.
				result = new JSONObject(res).getJSONObject("SubmitNotificationResponse");
				int res1=Integer.parseInt(result.get("res").toString());
				String info=result.get("info").toString();
				submitNotificationResponse.setRes(res1);
				submitNotificationResponse.setInfo(info);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		return submitNotificationResponse;
	}
	
	/**
	 * --收藏通知
	 * @param saveNotificationRequest
	 * @return
	 * @throws JSONException
	 */
	public StoreNotificationResponse storeNotificationRequest(StoreNotificationRequest saveNotificationRequest) throws JSONException
	{
		Log.i("mes","storeNotificationRequest");
		
			List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();
			JSONObject objet_body=new JSONObject();					
			objet_body.put("userId", saveNotificationRequest.getUserId());
			objet_body.put("notiId", saveNotificationRequest.getNotifyId());
			// Type 0 stores the notification; deleteStoreNotification sends type 1 to the same
			// StoreNotificationRequest method to undo it.
			objet_body.put("type", 0);
			nameValuePair.add(new BasicNameValuePair("method","StoreNotificationRequest"));	
			nameValuePair.add(new BasicNameValuePair("jsonString", objet_body.toString()));	

			Log.i("mes","param:"+nameValuePair.toString());
			String res=getHttpClient(urlhead, nameValuePair).toString();
			Log.i("mes","result:"+res);
			StoreNotificationResponse saveNotificationResponse=new StoreNotificationResponse();
			// getHttpClient always returns a String, so in practice only the 0 sentinel selects -1
			// here.
			if(res==null||res.equals("0"))
				saveNotificationResponse.setRes(-1);

			else{
			JSONObject result = new JSONObject(res).getJSONObject("StoreNotificationResponse");
			int res1=result.getInt("res");
			saveNotificationResponse.setRes(res1);
		}
		return saveNotificationResponse;
	}

	
	/**
	 * --取消收藏
	 * @return
	 */
    public int deleteStoreNotification(int notId,int userId)
    {
		Log.i("mes","deleteStoreNotification");
		// Returned unchanged if the reply cannot be parsed, so a caller cannot tell a failed
		// request from a server res of 1.
		int res=1;
    	try {
			List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();
			JSONObject objet_body=new JSONObject();	
			objet_body.put("userId", userId);
			objet_body.put("notiId", notId);
			objet_body.put("type", 1);
            nameValuePair.add(new BasicNameValuePair("jsonString", objet_body.toString()));	
			nameValuePair.add(new BasicNameValuePair("method","StoreNotificationRequest"));	
			Log.i("mes",nameValuePair.toString());
		    String resStr=getHttpClient(urlhead,nameValuePair).toString();
		    // There is no sentinel check: a transport failure makes this throw JSONException,
		    // which is caught, and the initial value is returned.
		    JSONObject result = new JSONObject(resStr).getJSONObject("StoreNotificationResponse");
		     res = result.getInt("res");		    
		   
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return res;
    }
    
    /**
     * --收藏列表
     * @param getNotificationRequest
     * @return
     * @throws JSONException
     */
    public List<NotificationData> getStoreNotificationAll(GetNotificationRequest getNotificationRequest) throws JSONException 
    {
		Log.i("mes","getStoreNotificationAll");
		List<NotificationData> list=new ArrayList<NotificationData>();
    	try {
			List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();
			JSONObject objet_body=new JSONObject();					
			objet_body.put("userId", getNotificationRequest.getUserId());
			// Type 2 requests the stored list; the same three-way type scheme as
			// getNotificationAll and getNotificationDelete applies.
			objet_body.put("type", 2);
            nameValuePair.add(new BasicNameValuePair("jsonString", objet_body.toString()));	
			nameValuePair.add(new BasicNameValuePair("method","GetNotificationRequest"));	
			Log.i("mes",nameValuePair.toString());
		    String res=getHttpClient(urlhead,nameValuePair).toString();
		    Log.i("mes", res);
			JSONObject result = new JSONObject(res).getJSONObject("GetNotificationResponse");
			Log.i("mes", result.toString());
			int res1=Integer.parseInt(result.get("res").toString());
			Log.i("mes", "res:"+res1);
			JSONArray jsonArray = result.getJSONArray("notificationList");
            Log.i("mes", "jsonArray:"+jsonArray.toString());
			 for (int i = 0; i < jsonArray.length(); i++)
			 {
				 JSONObject jsonItem = (JSONObject) jsonArray.opt(i);
				  NotificationData notification=new NotificationData();
				  notification.setNotiId(jsonItem.getInt("notiId"));
				  notification.setContent(jsonItem.getString("content").trim());
				  notification.setTitle(jsonItem.getString("title").trim());
				  notification.setDateStr(jsonItem.getString("dateStr").trim());
				  notification.setType(jsonItem.getInt("type"));
				  list.add(notification);
			 }
		} catch (Exception e) {
			// Any failure, including the transport sentinel that cannot be parsed, gives null,
			// while a successful call with no entries gives an empty list.
			list=null;
		}
    	return list;
    }
	
	/**
	 * Fetches the conversations for an id and type, each with its reply history in infoList. It
	 * returns null on any failure, including a network failure, since the sentinel 0 cannot be
	 * parsed as an object.
	 */
	public GetConversationResponse getConversationResponse(GetConversactionRequest getConversactionRequest) {
		Log.i("mes", "getConversationResponse");
		List<Conversation> list = new ArrayList<Conversation>();
		GetConversationResponse getConversationResponse = new GetConversationResponse();
		List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
		JSONObject objet_body = new JSONObject();
		try {
			objet_body.put("id", getConversactionRequest.getId());
			objet_body.put("type", getConversactionRequest.getType());
			nameValuePair.add(new BasicNameValuePair("jsonString", objet_body.toString()));
			nameValuePair.add(new BasicNameValuePair("method", "GetConversationRequest"));
			Log.i("mes", nameValuePair.toString());
			String res = getHttpClient(urlhead, nameValuePair).toString();
			// The reply must contain the wrapper key and a conversationList array, and res is
			// stored but does not stop parsing.
			JSONObject result = new JSONObject(res).getJSONObject("GetConversationResponse");
			Log.i("mes", result.toString());
			int res1 = Integer.parseInt(result.get("res").toString());
			Log.i("mes", "res:" + res1);
			getConversationResponse.setRes(res1);
			JSONArray jsonArray = result.getJSONArray("conversationList");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonItem = (JSONObject) jsonArray.opt(i);
				Conversation conversation = new Conversation();
				conversation.setId(jsonItem.getInt("id"));
				conversation.setContent(jsonItem.getString("content").trim());
				conversation.setTitle(jsonItem.getString("title").trim());
				conversation.setCreateTime(jsonItem.getString("createTime").trim());
				conversation.setSenderName(jsonItem.getString("senderName"));
				conversation.setSenderNewCount(jsonItem.getInt("senderNewCount"));
				conversation.setMaxConversationReplyTimes(jsonItem.getInt("maxConversationReplyTimes"));
				// Each conversation needs its own infoList; every entry's conversactionSource
				// integer is copied as it is, for the UI to interpret.
				JSONArray jsonArrayOption = jsonItem.getJSONArray("infoList");
				List<ConversationInfo> listoption = new ArrayList<ConversationInfo>();
				for (int j = 0; j < jsonArrayOption.length(); j++) {
					JSONObject jsonItemOption = (JSONObject) jsonArrayOption.opt(j);
					ConversationInfo conversationInfo = new ConversationInfo();
					conversationInfo.setContent(jsonItemOption.getString("content"));
					conversationInfo.setConversactionSource(jsonItemOption.getInt("conversactionSource"));
					conversationInfo.setReplyTime(jsonItemOption.getString("replyTime"));
					listoption.add(conversationInfo);
				}
				conversation.setInfoList(listoption);
				list.add(conversation);
				// The list is attached inside the loop, so when conversationList is empty
				// setConversationList is never called and the model keeps its own default.
				getConversationResponse.setConversationList(list);
			}
		} catch (Exception e) {
			// Throwing away the partly filled response means a parse error on one conversation
			// discards all of them.
			getConversationResponse = null;
		}
		return getConversationResponse;
	}
	
	/**
	 * --发送
	 * @param replyConversationRequest
	 * @return
	 */
	public ReplyConversationResponse submitReplyConversation(ReplyConversationRequest replyConversationRequest)
	{
        	Log.i("mes","submitReplyConversation");
			List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();
			ReplyConversationResponse replyConversationResponse=new ReplyConversationResponse();
	    	JSONObject objet_body=new JSONObject();
	    	try {
	    		// The reply is keyed by resultId, the value the caller got with the conversation,
	    		// and not by userId.
	    		objet_body.put("resultId", replyConversationRequest.getResultId());
				objet_body.put("content",replyConversationRequest.getContent());
				nameValuePair.add(new BasicNameValuePair("jsonString", objet_body.toString()));	
				nameValuePair.add(new BasicNameValuePair("method","ReplyConversationRequest"));
				Log.i("mes",nameValuePair.toString());
				String res = getHttpClient(urlhead, nameValuePair).toString();
				Log.i("mes", "result:"+res);
				JSONObject result = new JSONObject(res).getJSONObject("ReplyConversationResponse");
				int res1=Integer.parseInt(result.get("res").toString());
				replyConversationResponse.setRes(res1);
			} catch (Exception e) {
				Log.i("mes", "error:"+e);
				// null signals any failure, transport or parsing; on success only res is set on
				// the response.
				replyConversationResponse=null;
			}
		return replyConversationResponse;
		
	}	
	
	
	/**
	 * Fetches a user's class results as id, createTime, title and result. It returns null on any
	 * failure, including the sentinel 0, and does not check res before reading resultList.
	 */
	public List<ClassResult> getAllClassResult(GetClassResultRequest getClassResultRequest) {
		Log.i("mes", "getAllClassResult");
		List<ClassResult> list = new ArrayList<ClassResult>();
		try {
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			JSONObject objet_body = new JSONObject();
			objet_body.put("userId", getClassResultRequest.getUserId());
			nameValuePair.add(new BasicNameValuePair("jsonString", objet_body.toString()));
			nameValuePair.add(new BasicNameValuePair("method", "GetClassResultRequest"));
			Log.i("mes", nameValuePair.toString());
			String res = getHttpClient(urlhead, nameValuePair).toString();
			Log.i("mes", res);
			JSONObject result = new JSONObject(res).getJSONObject("GetClassResultResponse");
			Log.i("mes", result.toString());
			int res1 = Integer.parseInt(result.get("res").toString());
			Log.i("mes", "res:" + res1);
			JSONArray jsonArray = result.getJSONArray("resultList");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonItem = (JSONObject) jsonArray.opt(i);
				ClassResult classResult = new ClassResult();
				classResult.setId(jsonItem.getInt("id"));
				classResult.setCreateTime(jsonItem.getString("createTime"));
				classResult.setTitle(jsonItem.getString("title").trim());
				// title and result are trimmed, while createTime is stored as received.
				classResult.setResult(jsonItem.getString("result").trim());
				list.add(classResult);
			}
		} catch (Exception e) {
			list = null;
		}
		return list;
	}
	
	/**
	 * Fetches a user's medal list under GetMedalListResponse, copying each entry's id, title,
	 * result, type and createTime without trimming. Any exception gives null, while an empty
	 * medalList gives an empty list.
	 */
	public List<FamilyMedal> getAllMedalList(GetMedalListRequest getMedalListRequest) {
		Log.i("mes", "getAllMedalList");
		List<FamilyMedal> list = new ArrayList<FamilyMedal>();
		try {
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			JSONObject objet_body = new JSONObject();
			objet_body.put("userId", getMedalListRequest.getUserId());
			nameValuePair.add(new BasicNameValuePair("jsonString", objet_body.toString()));
			nameValuePair.add(new BasicNameValuePair("method", "GetMedalListRequest"));
			Log.i("mes", nameValuePair.toString());
			String res = getHttpClient(urlhead, nameValuePair).toString();
			Log.i("mes", res);
			JSONObject result = new JSONObject(res).getJSONObject("GetMedalListResponse");
			Log.i("mes", result.toString());
			int res1 = Integer.parseInt(result.get("res").toString());
			Log.i("mes", "res:" + res1);
			JSONArray jsonArray = result.getJSONArray("medalList");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonItem = (JSONObject) jsonArray.opt(i);
				FamilyMedal familyMedal = new FamilyMedal();
				familyMedal.setId(jsonItem.getInt("id"));
				familyMedal.setTitle(jsonItem.getString("title"));
				familyMedal.setResult(jsonItem.getString("result"));
				familyMedal.setType(jsonItem.getInt("type"));
				familyMedal.setCreateTime(jsonItem.getString("createTime"));
				list.add(familyMedal);
			}
		} catch (Exception e) {
			list = null;
		}
		return list;
	}
	
	/**
	 * The shared transport for every method above: it posts the form list to the given URL and
	 * always returns a String. The value is the body for HTTP 200, and 0 for any other status, I/O
	 * error or exception, so a 200 reply whose body is exactly 0 looks the same to callers as a
	 * failure.
	 */
	public Object getHttpClient(String urlhead, List<NameValuePair> nameValuePair)
	{
		String result = "0";
		HttpPost httpPost = new HttpPost(urlhead);
		DefaultHttpClient client = null;
		try {
		    // UTF-8 form encoding is used so that non-ASCII names and content survive, and the
		    // reply body below is read as UTF-8 to match.
		    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair,"UTF-8"));
		    BasicHttpParams param = new BasicHttpParams();
		    // Both the connect and the read timeouts are 30000 ms, so one call can block for about
		    // a minute in the worst case before returning 0.
		    HttpConnectionParams.setConnectionTimeout(param, 30000);
		    HttpConnectionParams.setSoTimeout(param, 30000);
            HttpConnectionParams.setSocketBufferSize(param, 8192);
		    client = new DefaultHttpClient(param);
		    HttpResponse response = client.execute(httpPost);
		    // Only status 200 counts as success; redirects and error statuses are logged and
		    // turned into the sentinel.
		    if(response.getStatusLine().getStatusCode() == 200){
		    	result = EntityUtils.toString(response.getEntity(),"UTF-8");
		    }
		    else
		    {
		    	Log.i("mes", response.getStatusLine().toString());
		    	result="0";
		    }
		} catch(ClientProtocolException e) {
		    Log.i("mes", "error:",e);
		    result="0";
		} catch(IOException e) {
			Log.i("mes", "error:",e); 
			result="0";
		}catch(Exception e) {
			// Runtime failures are also caught, for example an invalid URL, so getHttpClient
			// itself never throws.
			Log.i("mes", "error:",e); 
			result="0";
		} finally {
			if (client != null) {
				// Each call creates a new client, and shutting down its connection manager here
				// releases the connection whether the request succeeded or failed.
				client.getConnectionManager().shutdown();
			}
		}
		return result;
	}
	
	

}
