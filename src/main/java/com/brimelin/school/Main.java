/*
 * Runs the login screen: it checks for an active network, prefills the remembered name, and on
 * submit validates the name and password before calling the web service on a worker thread. The
 * worker posts MESSAGETYPE_01 to handler, which runs on the UI thread, saves the returned profile
 * into the user preferences and opens GridView, or shows an error toast. A second path,
 * doNewVersionUpdate then downFile then down then update, downloads an APK to external storage and
 * offers to install it only if hasSameSignatures accepts it. Fields written by worker threads
 * (loginResponse, the downloaded file) are read only after a message or post back to the UI
 * thread.
 */
package com.brimelin.school;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brimelin.model.LoginRequest;
import com.brimelin.model.LoginResponse;
import com.brimelin.util.Config;
import com.brimelin.util.MD5Crypter;
import com.brimelin.util.NetworkTool;
import com.brimelin.util.Util;
import com.brimelin.util.WebService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Main extends MyActivity {
	   public ProgressDialog pBar;
	private Button btnOk;
	private TextView forgetPass;
	private EditText editName;
	private EditText editPassword;
	private WebService webservice = new WebService();
	/**
	 * Written by the login worker thread and read by handler after MESSAGETYPE_01 arrives; it
	 * stays null if the web-service call throws before any success.
	 */
	private LoginResponse loginResponse = null;
	private LoginRequest login = new LoginRequest();
	private SharedPreferences sp;
	private CheckBox rememberCheckBox;
	private ProgressDialog progressDialog;
	/**
	 * Created on the UI thread with the activity, so down() can post from the download thread onto
	 * it; it is separate from handler, which handles login results.
	 */
	private Handler handlers = new Handler();// 更新版本
	/**
	 * Filled by getServerVerCode from the first JSON element; a parse failure sets -1 and an empty
	 * name, while 0 and an empty name remain when nothing has been fetched.
	 */
	private int newVerCode = 0;
	private String newVerName = "";
	boolean args=false;
	private static final int MESSAGETYPE_01 = 1;
	
	private TextView register;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	     
		setContentView(R.layout.test);
		try {
			// checkNetwork only shows a dialog, so init still runs and the screen is usable behind
			// it.
			checkNetwork();
			init();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 检测网络
	 */
	protected void checkNetwork() {
		ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo network = manager.getActiveNetworkInfo();
		// Only a null result opens the dialog; a non-null network in any state passes this check.
		if (network == null) {
			Dialog dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.dialogTitle)
					.setMessage(R.string.notInternet)
					.setPositiveButton(R.string.AddcalendarsBtnYes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.cancel();
									// The button ends the whole process rather than just finishing
									// this activity.
									android.os.Process.killProcess(android.os.Process.myPid());
								}
							}).create();
			dialog.show();
		}

	}

	/**
	 * 初始化控件 监听事件
	 */
	private void init() {
		forgetPass = (TextView) this.findViewById(R.id.forgetPass);
		btnOk = (Button) this.findViewById(R.id.btnoks);
		

		forgetPass.setOnClickListener(new ForgetPass());
		register = (TextView) this.findViewById(R.id.register);
		register.setOnClickListener(new Register());
		btnOk.setOnClickListener(new Submit());

		editName = (EditText) this.findViewById(R.id.username_edits);
		editPassword = (EditText) this.findViewById(R.id.userpass_edit);
		rememberCheckBox = (CheckBox) this.findViewById(R.id.rememberCheckBox);
		// UserInfor holds only the remembered phone: Submit writes or clears it, and here it
		// prefills the name field, where a null string leaves the field empty.
		sp = this.getSharedPreferences("UserInfor", MODE_PRIVATE);
		editName.setText(sp.getString("phone", null));

	}

	/**
	 * 点击返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press opens the exit dialog, and held-key repeats are
		// ignored; returning false for every key reports the event as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			dialog();
		}
		return false;
	}

	/**
	 * 提示Dialog
	 */
	protected void dialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);

		b.setMessage(getResources().getString(R.string.exitMessage));
		b.setTitle(getResources().getString(R.string.progressDialogTitle));
		b.setIcon(R.drawable.logout_36);
		b.setPositiveButton(getResources().getString(
				R.string.AddcalendarsBtnYes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						// The two branches cover every SDK value, so exactly one exit path runs.
						int sdk_Version = Build.VERSION.SDK_INT;
						if(sdk_Version >= 8){
							MyApplication.getInstance().exit(); 
							killMyProcess();
						}else if(sdk_Version <8){//如果安卓版本是低于2.2的版本
							ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
							am.restartPackage(getPackageName());
						}
						
						
						
					}
				});
		b.setNegativeButton(
				getResources().getString(R.string.AddcalendarsBtnNo),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		b.create().show();
		
	}
	
	
/**
 * 忘记密码
 */
	class ForgetPass implements OnClickListener {

		public void onClick(View v) {
			((TextView) v).setTextColor(Color.BLACK);
			Intent intent = new Intent();
			intent.setClass(Main.this, RetrievePass.class);
			Main.this.startActivity(intent);
		}

	}
	
	class Register implements OnClickListener {
		
		public void onClick(View v) {
			((TextView) v).setTextColor(Color.BLACK);
			Intent intent = new Intent();
			intent.setClass(Main.this, Schoole.class);
			Main.this.startActivity(intent);
		}
		
	}
	
	/**
	 * 登录服务器
	 */
	class Submit implements OnClickListener {

		public void onClick(View v) {

			// Runs before validation, so the name is remembered or cleared even when the input is
			// then rejected; clearing wipes the whole UserInfor file, not only the phone key.
			if (rememberCheckBox.isChecked()) {
				sp = getSharedPreferences("UserInfor", MODE_PRIVATE);
				sp.edit().putString("phone", editName.getText().toString())
						.commit();
			} else {
				sp = getSharedPreferences("UserInfor", MODE_PRIVATE);
				sp.edit().clear().commit();
			}

			// Checks run in order: empty name, name length, empty password, password length, and
			// each failure shows one toast and stops. The emptiness test uses the untrimmed name
			// but the length test trims it, so a name of three spaces passes the first and fails
			// the second unless minLoginNameLen is 0.
			if (TextUtils.isEmpty(editName.getText().toString())) {
				Toast.makeText(Main.this.getBaseContext(),
						R.string.loginNameNull, Toast.LENGTH_SHORT).show();

			}

			else if (editName.getText().toString().trim().length() >= Util.minLoginNameLen
					&& editName.getText().toString().trim().length() <= Util.maxLoginNameLen) {

				if (TextUtils.isEmpty(editPassword.getText().toString().trim())) {

					Toast.makeText(Main.this.getBaseContext(),
							R.string.passwordNull, Toast.LENGTH_SHORT).show();
				}

				else if (editPassword.getText().toString().trim().length() >= Util.minPasswordLen
						&& editPassword.getText().toString().trim().length() <= Util.maxPasswordLen) {

					// Every field except name and password is fixed, and the same LoginRequest
					// instance is reused on every tap.
					login.setSchoolId(0);
					login.setLoginName(editName.getText().toString().trim());
					login.setPassword(editPassword.getText().toString().trim());
					login.setClient("android");
					login.setLanguage("0");
					login.setVer("1.1");
					login.setInfo(null);
					// Epass is the MD5 of the trimmed name, the literal ltz, the trimmed password
					// and the literal 1.1; for example, name abc and password pw hash the string
					// abcltzpw1.1.
					login.setEpass(MD5Crypter.encrypt(login.getLoginName()
							.trim()
							+ "ltz"
							+ login.getPassword().trim()
							+ "1.1"));

					// Shown before the thread starts and dismissed only in handler, so the worker
					// must always post MESSAGETYPE_01 for it to close.
					progressDialog = ProgressDialog
							.show(Main.this,
									getResources()
											.getString(
													R.string.progressDialogTitle),
									getResources().getString(
											R.string.progressDialogLoginMessage));

					try {
						new Thread(new Runnable() {

							// Runs off the UI thread; the message is sent even after an exception,
							// so handler always runs and the dialog always closes.
							public void run() {
								try {
									loginResponse = webservice.login(login);
								} catch (Exception e) {
									e.printStackTrace();
								}
								Message msg_listData = new Message();
								msg_listData.what = MESSAGETYPE_01;
								handler.sendMessage(msg_listData);

							}

						}).start();
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {

					Toast.makeText(Main.this.getBaseContext(),
							R.string.passwordLength, Toast.LENGTH_SHORT).show();
				}

			} else {

				Toast.makeText(Main.this.getBaseContext(), R.string.loginLength,
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private Handler handler = new Handler() {
		// Runs on the UI thread because this Handler is created in the activity's field
		// initializer.
		public void handleMessage(Message message) {
			switch (message.what) {
			case MESSAGETYPE_01:
				// A res of 0 means success. Any other non-null result is turned into a toast text
				// by checkRes, and a null response shows nothing, though the dialog is still
				// dismissed.
				if (loginResponse != null && loginResponse.getRes() == 0) {
					// Other screens read the user file after login; Medal, for one, takes userId
					// from it with a default of 0.
					SharedPreferences settings = getSharedPreferences("user", MODE_PRIVATE);
					SharedPreferences.Editor editor = settings.edit();
					Log.i("mes", "userId:"+loginResponse.getUserId());
					editor.putString("loginName", editName.getText().toString());
					editor.putInt("schoolId", loginResponse.getSchoolId());
					editor.putString("schoolName", loginResponse.getSchoolName());
					editor.putString("passWord", editPassword.getText().toString());
					editor.putInt("userId", loginResponse.getUserId());
					editor.putString("className", loginResponse.getClassName());
					editor.putString("gradeName", loginResponse.getGradeName());
					editor.putString("info", loginResponse.getInfo());
					editor.putString("sex", loginResponse.getSex());
					editor.putString("studentName", loginResponse.getStudentName());
					editor.putString("name", loginResponse.getName());
					editor.putString("mobile", loginResponse.getMobile());
					editor.commit();
					Log.i("mes", editName.getText().toString()+" Login SUCESS");
					
					Intent intent = new Intent();
					intent.setClass(Main.this, GridView.class);
					// finish is not called, so Main stays on the back stack beneath GridView.
					Main.this.startActivity(intent);
					
				}

				else if (loginResponse != null) {
					Log.i("mes", "Login error:"+loginResponse.getRes());
					Toast.makeText(getBaseContext(),
							checkRes(loginResponse.getRes()), Toast.LENGTH_SHORT)
							.show();
				}
				progressDialog.dismiss();
				break;

			}

		}

	};
	/**
	 * 检查版本
	 */
	private boolean getServerVerCode() {
		// Returns false on a network or JSON failure, or when verCode is not an integer, in which
		// case the fields reset to -1 and an empty name. An empty array returns true and leaves
		// the fields unchanged.
		try {
			String verjson = NetworkTool
					.getContent("http://update.example/android/ver.json");
			JSONArray array = new JSONArray(verjson);
			if (array.length() > 0) {
				JSONObject obj = array.getJSONObject(0);
				try {
					newVerCode = Integer.parseInt(obj.getString("verCode"));
					newVerName = obj.getString("verName");
				} catch (Exception e) {
					newVerCode = -1;
					newVerName = "";
					return false;
				}
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 更新版本
	 */
	private void doNewVersionUpdate() {

		// Builds a text such as current:1.0 Code:3,new:1.1 Code:4, followed by the prompt. The
		// current values come from Config and the new ones from getServerVerCode, which must run
		// first or the new side shows Code:0 with an empty name.
		int verCode = Config.getVerCode(this);
		String verName = Config.getVerName(this);
		StringBuffer sb = new StringBuffer();
		sb.append(getResources().getString(R.string.currentVersion)+":");
		sb.append(verName);
		sb.append(" Code:");
		sb.append(verCode);
		sb.append("," + getResources().getString(R.string.newVersion) + ":");
		sb.append(newVerName);
		sb.append(" Code:");
		sb.append(newVerCode);
		sb.append(", " + getResources().getString(R.string.isUpgrade));

		Dialog dialog = new AlertDialog.Builder(Main.this).setTitle(
				getResources().getString(R.string.softUpdates))
				.setMessage(sb.toString())
				.setPositiveButton(getResources().getString(R.string.update),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {// 更新
								// pBar must exist before downFile, which shows it at once, and
								// down later cancels it.
								pBar = new ProgressDialog(Main.this);    
								pBar.setTitle(getResources().getString(R.string.downloading));  
								pBar.setMessage(getResources().getString(R.string.pleasewait));
								pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
                               
								
								downFile("http://update.example/android/update.apk");
								
							}
						})
				.setNegativeButton(
						getResources().getString(R.string.temporarilyUpdate),
						new DialogInterface.OnClickListener() {
							// Does nothing, so the dialog simply closes and no download starts.
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create();// 创建
		// 显示对话框
		dialog.show();
	}

	
	/** 下载完成 */
	  void down() {
		  // Called on the download thread; posting to handlers moves the dialog cancel and the
		  // install prompt onto the UI thread.
		  handlers.post(new Runnable() {  
              public void run() {  
                  pBar.cancel();  
                  update();  
              }  
          });  
	    }  
	 
	  void update() {  
	      // The same external-storage path that downFile writes to.
	      File apk = new File(Environment.getExternalStorageDirectory(), "mSekolah.apk");
	      // A file that fails the signature check is deleted and no install is offered.
	      if (!hasSameSignatures(apk)) {
	    	  apk.delete();
	    	  return;
	      }
	      Intent intent = new Intent(Intent.ACTION_VIEW); 
	      intent.setDataAndType(Uri.fromFile(apk), 
	      	      "application/vnd.android.package-archive");  
		  startActivity(intent);  
	    }  

	private boolean hasSameSignatures(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
					PackageManager.GET_SIGNATURES);
			// Rejects archives that cannot be parsed, carry no signatures, or declare a package
			// name other than this app's.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares element by element in order, so both sides need the same
			// signers in the same order.
			return Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// Also covers the lookup of this app's own package failing, which counts as a
			// mismatch.
			return false;
		}
	}


	void downFile(final String url) {   
	     // The spinner shows before the thread starts and is cancelled only in down().
	     pBar.show();   
	     new Thread() {   
	    	 
	                public void run() {   
	                            HttpClient client = new DefaultHttpClient();   
	                            //获取下载路径地址
	                            HttpGet get = new HttpGet(url);   
	                            HttpResponse response;   
	                            try {   
	                                   response = client.execute(get);   
	                                   HttpEntity entity = response.getEntity();   
	                                   entity.getContentLength();  

	                                   InputStream is = entity.getContent();   
	                                   FileOutputStream fileOutputStream = null;   
	                                   if (is != null) {   
	                                             File file = new File(    
	                                            		 Environment.getExternalStorageDirectory(), "mSekolah.apk");   
	                                           
	                                             fileOutputStream = new FileOutputStream(file);   

	                                             // Copies in 1 KB chunks, and a read may return fewer
	                                             // bytes: a 2,500-byte body could arrive as 1024,
	                                             // 1024 and 452, with count totalling 2,500.
	                                             byte[] buf = new byte[1024];   
	                                             int ch = -1;   
	                                             int count = 0;   
	                                             while ((ch = is.read(buf)) != -1) {   
	                                                        fileOutputStream.write(buf, 0, ch);   
	                                                        count += ch;   
	                                             }  

	                                   }   

	                                   fileOutputStream.flush();   
	                                   if (fileOutputStream != null) {   
	                                             fileOutputStream.close();   
	                                   } 

	                                   // Reached only after the file is written and closed. On a
	                                   // ClientProtocolException or IOException it is skipped, so
	                                   // no install prompt follows.
	                                   down();

	                            } catch (ClientProtocolException e) {   

	                            } catch (IOException e) {   

	                            }   

	                 }

	      }.start();   
	}  
}
