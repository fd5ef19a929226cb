/*
 * Starts whatever activity the manifest names as the launcher, with StandIn's server running, and
 * prints every visible text on its window so the start screen can be checked by eye. The server is
 * started first and always stopped in finally, even when the launch throws.
 */
package com.brimelin.school;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host does: the manifest's launcher activity, run in Robolectric with the
 * stand-in school server up, then prints the texts its screen shows. Not part of the test run
 * (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		StandIn.restart();
		try {
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			// The launch intent carries only a class name, so the class is loaded by reflection
			// and must be an Activity subclass.
			Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
			System.out.println("Started " + screen.getSimpleName() + ":");
			print(activity.getWindow().getDecorView());
		} finally {
			StandIn.stop();
		}
	}

	/**
	 * Walks the view tree depth-first. A hidden view is skipped together with all its children. A
	 * TextView prints its text, or its hint in brackets when the text is empty. Views that are
	 * neither a TextView nor a ViewGroup print nothing.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0) {
				System.out.println("  " + text.getText());
			} else if (text.getHint() != null) {
				System.out.println("  [" + text.getHint() + "]");
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
