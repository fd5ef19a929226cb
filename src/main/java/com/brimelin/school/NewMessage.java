/*
 * Shows the same per-user web page as MyWebView, but on the MyActivity base, with a working
 * refresh button and an options menu. Both onCreate and refresh call show, which looks up the
 * WebView and runs setPage. setPage reapplies the settings, installs a fresh client and loads
 * Util.webView plus the saved userId again. The menu opens the HomeWork, Schedule, Notification or
 * GridView screens.
 */
package com.brimelin.school;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimelin.util.Util;

public class NewMessage extends MyActivity {
	AsyncTask<Void, String, Void> task;
	WebView web = null;
	private ImageView back;
	private ImageView refresh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.mywebview);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.noticetitle);
		TextView tvTitle = (TextView) findViewById(R.id.text);
		tvTitle.setText(R.string.newMessage);

		back = (ImageView) findViewById(R.id.back);
		refresh = (ImageView) findViewById(R.id.refresh);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		refresh.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				show();
			}
		});
		show();
	}

	private void show() {
		// Looking the view up on every call lets refresh follow exactly the same path as the first
		// load.
		web = (WebView) findViewById(R.id.WebView1);
		try {
			// Exceptions from setPage are swallowed, so a failed load leaves the screen as it was.
			setPage();
		} catch (Exception err) {
		}
	}

	public void setPage() {
		web.getSettings().setJavaScriptEnabled(true);
		web.setVerticalScrollBarEnabled(true);
		web.getSettings().setUseWideViewPort(false);
		web.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		SharedPreferences settings = getSharedPreferences("user", MODE_PRIVATE);
		int userId = settings.getInt("userId", 0);
		// Logs the full URL before loading, with userId 0 when none was saved.
		Log.i("mes", "web view url:" + Util.webView + userId);
		loadUrl(Util.webView + userId);
	}

	public void loadUrl(String url) {
		if (web == null)
			return;
		web.loadUrl(url);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu entries come from the menus resource through the standard inflater; returning
		// true makes the menu show.
		getMenuInflater().inflate(R.layout.menus, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int item_id = item.getItemId();
		// Each id is checked separately; an item matching none of them starts nothing but still
		// returns true, marking the selection as handled.
		if (item_id == R.id.homeWork) {
			Intent intent = new Intent();
			intent.setClass(NewMessage.this, HomeWork.class);
			startActivity(intent);
		}

		if (item_id == R.id.schedule) {
			Intent intent = new Intent();
			intent.setClass(NewMessage.this, Schedule.class);
			startActivity(intent);
		}

		if (item_id == R.id.notification) {
			Intent intent = new Intent();
			intent.setClass(NewMessage.this, Notification.class);
			startActivity(intent);
		}

		if (item_id == R.id.home) {
			Intent intent = new Intent();
			intent.setClass(NewMessage.this, GridView.class);
			startActivity(intent);
		}

		return true;
	}


}
