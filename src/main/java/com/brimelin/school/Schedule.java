/*
 * Shows one month of a user's schedule entries fetched from a web service. A spinner lists 36
 * year-month entries covering last, this and next year. Picking one builds a request dated the
 * first of that month, and check() sends it on a worker thread. Each fetching thread stores the
 * reply in a shared field and posts a message to the handler. The handler then rebuilds the table
 * through show() on the UI thread and closes the progress dialog. When the reply is missing or
 * unsuccessful, show() opens a dialog that offers either a retry with the same request or a jump
 * to the main screen.
 */
package com.brimelin.school;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.brimelin.model.GetScheduleRequest;
import com.brimelin.model.GetScheduleResponse;
import com.brimelin.util.WebService;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Schedule extends MyActivity {

	private WebService webservice = new WebService();
	private SimpleDateFormat mysf = new SimpleDateFormat("yyyy-MM-dd");

	private ProgressDialog progressDialog = null;

	/**
	 * Written by a worker thread and read by show() once the handler message arrives; null means
	 * the last call threw.
	 */
	private GetScheduleResponse getScheduleResponse = null;
	/**
	 * One request object is reused for every fetch. onCreate seeds it with today's full date,
	 * check() overwrites the date with the first of the chosen month, and the refresh button
	 * resends whatever it last held.
	 */
	private GetScheduleRequest getScheduleRequest = new GetScheduleRequest();
	private TextView schedule;

	private Spinner myMonthSpinner;
	private ArrayAdapter<String> adapter;
	/**
	 * These two fields are set only when a spinner item is chosen, and check() joins them into the
	 * request date.
	 */
	private String yearDate;
	private String valMonth;
	private int year = 0;

	private ImageView back;
	private ImageView refresh;
	private int userId;

	private static final int MESSAGETYPE_01 = 1;
	public static final int TASK_LOOP_COMPLETE = 0;

	/**
	 * Built while the activity is constructed, so it delivers messages on the UI thread. Worker
	 * threads use it to hand finished results back for rendering.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {

			switch (msg.what) {

			case MESSAGETYPE_01:

				// The table is rebuilt before the loading dialog is closed.
				show();
				progressDialog.dismiss();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Reruns the query for the currently selected month through check().
	 */
	class scheduleBtnOnclick implements OnClickListener {

		@Override
		public void onClick(View v) {

			check();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.schedule);

		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.noticetitle);

		TextView title = (TextView) findViewById(R.id.text);
		title.setText(R.string.Schedule);

		// Spinner下拉列表值对话框
		myMonthSpinner = (Spinner) findViewById(R.id.myMonthSpinner);
		schedule = (TextView) findViewById(R.id.scheduleId);

		// 将可选内容与ArrayAdapter连接起来
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item);

		// 设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		SharedPreferences readers = this.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		// Falls back to 0 when no user id has been stored under "userId".
		userId = readers.getInt("userId", 0);

		getScheduleRequest.setUserId(userId);
		getScheduleRequest.setDateStr(mysf.format(new Date()));

		year = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date()));

		// Adds 36 entries in order: indexes 0-11 hold last year's months, 12-23 this year's and
		// 24-35 next year's. Months are not padded, e.g. "2024-3".
		for (int j = 1; j <= 3; j++) {

			for (int i = 1; i <= 12; i++) {

				if (j == 1) {

					adapter.add((year - 1) + "-" + i);
				} else if (j == 2) {

					adapter.add(year + "-" + i);
				} else if (j == 3) {

					adapter.add((year + 1) + "-" + i);
				}
			}

		}

		myMonthSpinner.setAdapter(adapter);

		// getMonth() is zero-based, so adding 12 lands in the current year's block. In March it
		// returns 2, and index 14 holds "year-3".
		myMonthSpinner.setSelection(new Date().getMonth() + 12);

		myMonthSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {

				String date = adapter.getItem(arg2);

				// Splits an entry such as "2024-3" into the year text and the month number.
				yearDate = date.split("-")[0];

				int month = Integer.parseInt(date.split("-")[1]);
				
				// Pads the month to two digits to match yyyy-MM, e.g. 3 becomes "-03" while 11
				// stays "-11".
				if (month < 10) {
					
					valMonth = "-0" + month;
				} else {
					
					valMonth = "-" + month;
				}

				check();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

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

				// Resends the last request without reading the spinner again.
				getData();
			}
		});

	}

	/**
	 * Shows a blocking progress dialog and fetches on a background thread, because the web call
	 * cannot run on the UI thread. The result always reaches show() through the handler, even
	 * after a failure.
	 */
	private void getData() {

		progressDialog = ProgressDialog.show(this, getResources().getString(
				R.string.progressDialogTitle), getResources().getString(
				R.string.progressDialogLoadMessage), true);

		new Thread() {

			public void run() {

				try {

					getScheduleResponse = webservice
							.getSchedule(getScheduleRequest);
				} catch (Exception e) {

					// A null reply makes show() open the retry dialog.
					getScheduleResponse = null;
					Log.i("mes", "Error:" + e.getMessage());
				}

				Message msg_listData = new Message();

				msg_listData.what = MESSAGETYPE_01;

				handler.sendMessage(msg_listData);
			}
		}.start();

	}

	/**
	 * Replaces the loading dialog with a timeout prompt. Yes reruns getData() with the unchanged
	 * request; No opens the main screen.
	 */
	private void message() {

		progressDialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(Schedule.this);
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
						Intent intent = new Intent();
						intent.setClass(Schedule.this, Main.class);
						startActivity(intent);
					}
				});

		builder.create().show();
	}

	/**
	 * Runs on the UI thread through the handler. It succeeds only when a reply exists, its result
	 * code is 0 and it carries a schedule list; any other case goes to message().
	 */
	private void show() {

		TableLayout mylinearLayout = (TableLayout) findViewById(R.id.mytableLayout);
		// Clears the previous month's rows so they do not pile up across queries.
		mylinearLayout.removeAllViews();
		// Column 1 holds the entry text, so shrinking it lets long text wrap within the screen
		// width.
		mylinearLayout.setColumnShrinkable(1, true);

		LinearLayout.LayoutParams mLineparams;
		mLineparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		try {

			if (getScheduleResponse != null && getScheduleResponse.getRes() == 0
					&& getScheduleResponse.getSchedules() != null) {

				for (int i = 0; i < getScheduleResponse.getSchedules()
						.size(); i++) {

					TableRow tableRow = new TableRow(Schedule.this);
					tableRow.setLayoutParams(mLineparams);

					ImageView im = new ImageView(Schedule.this);
					im.setImageResource(R.drawable.calender_18);
					// Each row gets a calendar icon in column 0 and the entry's content in column
					// 1.
					tableRow.addView(im, 0);

					TextView mTextView1s = new TextView(Schedule.this);

					mTextView1s.setText(getScheduleResponse.getSchedules()
							.get(i).getContent());
					mTextView1s.setTextSize(20);
					mTextView1s.setTextColor(Color.WHITE);

					tableRow.addView(mTextView1s, 1);

					mylinearLayout.addView(tableRow);

				}

			} else {

				message();
			}

		} catch (Exception e) {

			Log.i("mes", "Error:" + e.getMessage());
		}
	}

	/**
	 * Queries the month picked in the spinner. It shares getScheduleRequest and
	 * getScheduleResponse with getData(), and its result goes back through the same handler
	 * message.
	 */
	private void check() {

		progressDialog = ProgressDialog.show(this, getResources().getString(
				R.string.progressDialogTitle), getResources().getString(
				R.string.progressDialogLoadMessage), true);

		getScheduleRequest.setUserId(userId);
		// For example, "2024" + "-03" + "-01" gives "2024-03-01".
		getScheduleRequest.setDateStr(yearDate + valMonth + "-01");

		try {

			new Thread() {

				public void run() {

					try {

						// On failure this field is cleared, so show() offers the retry dialog
						// instead of the previous month's schedule.
						getScheduleResponse = webservice
								.getSchedule(getScheduleRequest);
					} catch (final Exception e) {

						getScheduleResponse = null;

						// views may only be touched on the UI thread
						runOnUiThread(new Runnable() {

							public void run() {

								schedule.setText(e.getMessage());
							}
						});
					}

					Message msg_listData = new Message();

					msg_listData.what = MESSAGETYPE_01;

					handler.sendMessage(msg_listData);
				}
			}.start();

		} catch (Exception e) {

			// Only a failure while starting the thread lands here; errors inside the web call are
			// caught within run().
			schedule.setText(e.getMessage());
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.layout.menus, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each matching item starts a new activity. The method returns true for every item,
		// matched or not.
		int item_id = item.getItemId();

		if (item_id == R.id.homeWork) {
			Intent intent = new Intent();
			intent.setClass(Schedule.this, HomeWork.class);
			startActivity(intent);
		}
		if (item_id == R.id.schedule) {
			Intent intent = new Intent();
			// Opens a fresh instance of this same screen.
			intent.setClass(Schedule.this, Schedule.class);
			startActivity(intent);
		}

		if (item_id == R.id.notification) {
			Intent intent = new Intent();
			intent.setClass(Schedule.this, Notification.class);
			startActivity(intent);
		}
		if (item_id == R.id.home) {
			Intent intent = new Intent();
			intent.setClass(Schedule.this, GridView.class);
			startActivity(intent);
		}
		return true;
	}

}
