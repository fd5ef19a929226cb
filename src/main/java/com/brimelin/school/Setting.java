/*
 * The settings screen. It wires each entry to the screen it opens, and the Exit button to closing
 * the app.
 */
package com.brimelin.school;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Settings screen opened from the home grid. Each entry opens its screen; Exit leaves the app as
 * Main's exit does.
 */
public class Setting extends MyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		open(R.id.aboutinof, About.class);
		open(R.id.ModGradeClass, ModGradeClass.class);
		// ModGradeClasstext opens ModMessage, the school picker, while ModGradeClass opens the
		// grade-class screen directly.
		open(R.id.ModGradeClasstext, ModMessage.class);
		open(R.id.ModInformation, ModifyInformation.class);
		open(R.id.ModPassWord, ModPassWord.class);
		findViewById(R.id.Exit).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Every registered activity is finished first. The process is killed only
				// afterwards, so the screens are closed before the process ends.
				MyApplication.getInstance().exit();
				killMyProcess();
			}
		});
	}

	/**
	 * Shared click wiring: each call binds one view id to a plain start of the given screen, with
	 * no extras. The view must exist in the layout, or findViewById gives null and
	 * setOnClickListener fails.
	 */
	private void open(int id, final Class<?> screen) {
		findViewById(id).setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(Setting.this, screen));
			}
		});
	}
}
