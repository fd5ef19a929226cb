/*
 * Shows the saved user's web page in a WebView under a custom title bar that has only a back
 * button. setPage turns on JavaScript, keeps link navigation inside the view, reads userId from
 * the "user" preferences (0 if missing) and loads Util.webView with that id appended.
 */
package com.brimelin.school;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.brimelin.util.Util;

public class MyWebView extends Activity {
	AsyncTask<Void, String, Void> task;
	WebView web = null;
	ProgressDialog dialog = null;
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
		// The refresh icon is hidden because this screen offers no reload.
		refresh.setVisibility(View.GONE);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		web = (WebView) findViewById(R.id.WebView1);
		// Any exception from setPage is swallowed, so the screen stays open even if the page was
		// not loaded.
		try {
			setPage();
		} catch (Exception err) {
		}
	}

	public void setPage() {
		web.getSettings().setJavaScriptEnabled(true);
		web.setVerticalScrollBarEnabled(true);
		web.getSettings().setUseWideViewPort(false);
		web.setWebViewClient(new WebViewClient() {
			// Loading the link in the same view and returning true keeps navigation inside this
			// WebView rather than handing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		SharedPreferences settings = getSharedPreferences("user", MODE_PRIVATE);
		int userId = settings.getInt("userId", 0);
		loadUrl(Util.webView+userId);
	}

	public void loadUrl(String url) {
		// Ignores the request when the view has not been looked up yet.
		if (web == null)
			return;
		web.loadUrl(url);
	}

}
