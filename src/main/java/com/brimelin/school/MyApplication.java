/*
 * Keeps a static handle to the running application, plus a list of registered activities. That
 * list lets exit close every screen at once.
 */
package com.brimelin.school;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * The application object. It holds every activity that MyActivity registers, so that exit can
 * finish them all.
 */
public class MyApplication extends Application {

	/**
	 * Set only in onCreate, so getInstance returns null if it is called before the application has
	 * been created.
	 */
	private static MyApplication instance;

	/**
	 * Activities stay in this list until exit runs; only exit clears it.
	 */
	private List<Activity> activityList = new ArrayList<Activity>();

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		// Each activity is finished first and the list is cleared only after the loop. Clearing
		// inside the loop would change the list while it is being walked.
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
