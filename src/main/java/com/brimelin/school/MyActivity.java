/*
 * Base activity that records the screen size and tracks every live screen in a static list. Each
 * subclass passes through onCreate here, which stores the display metrics, registers with
 * MyApplication and adds the screen to activityList. onDestroy takes it out again, so
 * killMyProcess can finish every open screen before ending the process. checkRes turns a server
 * result code into a message string.
 */
package com.brimelin.school;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyActivity extends Activity {



	/**
	 * Shared by all subclasses; an activity stays here from its onCreate until its onDestroy.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();

	public static boolean startTimingNotification = true;


	public static int[] image ={ R.drawable.message_128, R.drawable.homework_128,
		R.drawable.canlendar_128, R.drawable.message, R.drawable.result,
		R.drawable.honor, R.drawable.news_128, R.drawable.setting_128,
		R.drawable.about_us_128};

	/**
	 * Overwritten by every onCreate with the current display's size in pixels.
	 */
	public static int scrnWidth;
	public static int scrnHeight;

	public static int largeBtn=115;
	public static int smallBtn=95;

	public static int surveyAnswered=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm_metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm_metric);
		scrnWidth = dm_metric.widthPixels;
		scrnHeight = dm_metric.heightPixels;
		MyApplication.getInstance().addActivity(this);
		activityList.add(this);
	}

	@Override
	protected void onDestroy() {
		activityList.remove(this);
		super.onDestroy();
	}

	/**
	 * Finishes each activity still in the list, then kills the app's own process.
	 */
	public static void killMyProcess(){
		Iterator<Activity> iterator = activityList.iterator();
		while(iterator.hasNext()){
			Activity activity = iterator.next();
			activity.finish();
		}
		android.os.Process.killProcess(android.os.Process.myPid());

	}

	/**
	 * Compares against -1 and then 100 through 115 in turn, returning the matching error string.
	 * Any other code, 0 included, yields submitSuccess; for example, checkRes(105) gives error105
	 * and checkRes(7) gives submitSuccess.
	 */
	public String checkRes(int errorcode) {
		return errorcode==-1 ? getResources()
				.getString(R.string.error1) : errorcode==100 ? getResources()
						.getString(R.string.error100) : errorcode==101 ? getResources()
								.getString(R.string.error101) : errorcode==102 ? getResources()
										.getString(R.string.error102) : errorcode==103 ? getResources()
												.getString(R.string.error103) : errorcode==104 ? getResources()
														.getString(R.string.error104) : errorcode==105 ? getResources()
																.getString(R.string.error105) : errorcode==106 ? getResources()
																		.getString(R.string.error106) : errorcode==107 ? getResources()
																				.getString(R.string.error107) : errorcode==108 ? getResources()
																						.getString(R.string.error108) : errorcode==109? getResources().getString(R.string.error109)
																								:errorcode==110? getResources().getString(R.string.error110)
																										:errorcode==111? getResources().getString(R.string.error111):
																											errorcode==112? getResources().getString(R.string.error112):
																												errorcode==113? getResources().getString(R.string.error113):errorcode==114 ? getResources().getString(R.string.error114):errorcode==115 ? getResources().getString(R.string.error115)
																			: getResources().getString(
																					R.string.submitSuccess);
	}
}
