/*
 * Drives the homework, schedule, conversation, class result, medal and new-messages screens
 * against the server that StandIn runs. Each screen is opened through fromHome with its own index.
 * Loads are asynchronous, so the tests wait with until, usually for the loading dialog to close,
 * before they read any views. Once the good path is checked, serve(request -> "{}") swaps in empty
 * replies so that the same screen has to offer its retry prompt.
 */
package com.brimelin.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.brimelin.util.Util;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Homework, schedule, conversations, results, medals and the new-messages page, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClassWorkTest extends StandIn {

	/**
	 * Indexed by Calendar.DAY_OF_WEEK minus one. DAY_OF_WEEK runs from 1 for Sunday to 7 for
	 * Saturday, so index 0 holds Sunday's label and the order of the entries must not change.
	 */
	private static final int[] DAYS = { R.string.ri, R.string.yi, R.string.er, R.string.san, R.string.si, R.string.wu, R.string.liu };

	private static String label(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Requires that a dialog has already been shown: getLatestDialog gives the loading dialog, and
	 * the wait ends only when that dialog has closed.
	 */
	private static void loaded() throws Exception {
		until(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	/** Picks a date through DateTimePicker and hands it back to the homework screen. */
	private static void pick(HomeWork homework, int year, int month, int day) throws Exception {
		// Clicking the date button starts the picker for a result. The started intent is kept so
		// that receiveResult can answer that same request.
		click(homework, R.id.btndataId);
		Intent asked = shadowOf(homework).peekNextStartedActivityForResult().intent;
		DateTimePicker picker = next(homework);
		((DatePicker) picker.findViewById(R.id.myDatePicker)).updateDate(year, month, day);
		click(picker, R.id.btnoks);
		assertTrue(picker.isFinishing());
		// Hands the picker's result intent back to the homework screen the way the framework would
		// once the picker finishes.
		shadowOf(homework).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
	}

	@Test
	public void homeworkForTodayThenForAPickedDate() throws Exception {
		HomeWork homework = fromHome(1);
		loaded();
		// Before any date is picked, the date button shows today in yyyy-MM-dd form and the
		// weekday label matches today's DAYS entry.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), label(homework, R.id.btndataId));
		assertEquals(text(DAYS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]), label(homework, R.id.calendarImage));
		assertEquals("", label(homework, R.id.homeworkTextView));
		// DatePicker months are zero-based, so month 11 must come back formatted as month 12 in
		// the date button's text.
		pick(homework, 2026, 11, 1);
		until(() -> label(homework, R.id.homeworkTextView).equals("Reading: chapter 3 of the class book."));
		assertEquals("2026-12-01", label(homework, R.id.btndataId));
		assertEquals(text(R.string.er), label(homework, R.id.calendarImage));
		// From here on every request gets an empty object, so the next pick finds no homework and
		// the screen has to offer a retry.
		serve(request -> "{}");
		pick(homework, 2026, 11, 2);
		retryOffered(homework);
	}

	/**
	 * Checks every adapter item and does not stop at the first match, so if a month appears twice
	 * the later position wins.
	 */
	private static void select(Spinner months, String month) {
		for (int i = 0; i < months.getAdapter().getCount(); i++) {
			if (month.equals(months.getAdapter().getItem(i))) {
				months.setSelection(i);
			}
		}
	}

	@Test
	public void scheduleShowsTheEntriesOfTheChosenMonth() throws Exception {
		Schedule schedule = fromHome(2);
		Spinner months = (Spinner) schedule.findViewById(R.id.myMonthSpinner);
		TableLayout table = (TableLayout) schedule.findViewById(R.id.mytableLayout);
		// The month spinner holds 36 entries before any data has loaded.
		assertEquals(36, months.getAdapter().getCount());
		loaded();
		String[] chosen = { "2026-12", "2027-1" };
		String[] expected = { "Christmas concert rehearsal", "First day of term" };
		int[] count = { 2, 1 };
		for (int c = 0; c < chosen.length; c++) {
			select(months, chosen[c]);
			// Copied into a local so the lambda below can read it; the loop variable c cannot be
			// captured.
			int n = count[c];
			// Waits both for the row count of the chosen month and for the loading dialog to
			// close. The table is refilled per month, so the count alone could match a
			// half-finished load.
			until(() -> table.getChildCount() == n && !ShadowDialog.getLatestDialog().isShowing());
			// Reads the second cell of the first row, which holds the entry's text.
			assertEquals(expected[c], ((TextView) ((android.widget.TableRow) table.getChildAt(0)).getChildAt(1)).getText().toString());
		}
		serve(request -> "{}");
		select(months, chosen[0]);
		retryOffered(schedule);
	}

	@Test
	public void conversationReplyIsCountedCheckedAndAppendedUntilTheLimit() throws Exception {
		Conversation conversations = fromHome(3);
		ListView list = rows(conversations);
		assertEquals(2, list.getAdapter().getCount());
		tap(list, 0);
		ConversationDetail detail = next(conversations);
		ListView messages = rows(detail);
		assertEquals(3, messages.getAdapter().getCount());
		// The reply control (R.id.refresh) is shown while this conversation is still under its
		// reply limit.
		assertTrue(shown(detail.findViewById(R.id.refresh)));

		click(detail, R.id.refresh);
		EditText input = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input);
		// Confirming an empty reply must be rejected with the inputNull toast and no server call.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(text(R.string.inputNull), toast());
		click(detail, R.id.refresh);
		input = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input);
		// Builds a 301-character reply. The counter shows the limit and then the characters left,
		// here 300 - 301 = -1.
		input.setText(new String(new char[301]).replace('\0', 'x'));
		assertEquals("300/-1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.inputCount)).getText().toString());
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(text(R.string.inputCount), toast());
		// With the server stopped, a valid reply must end in the error1 toast rather than be
		// appended.
		StandIn.stop();
		click(detail, R.id.refresh);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input)).setText("See you at the meeting.");
		answer(AlertDialog.BUTTON_POSITIVE);
		until(() -> text(R.string.error1).equals(toast()));
		StandIn.restart();
		click(detail, R.id.refresh);
		input = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input);
		input.setText("See you at the meeting.");
		// The 23-character reply leaves 300 - 23 = 277.
		assertEquals("300/277", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.inputCount)).getText().toString());
		answer(AlertDialog.BUTTON_POSITIVE);
		until(() -> messages.getAdapter().getCount() == 4);
		// The new message lands at position 3 with its content prefixed by a tab. The reply
		// control is then hidden, so this reply reached the conversation's limit.
		assertEquals("\tSee you at the meeting.", ((Map<?, ?>) messages.getAdapter().getItem(3)).get("content"));
		assertFalse(shown(detail.findViewById(R.id.refresh)));

		tap(list, 1);
		ConversationDetail full = next(conversations);
		// The second conversation has 2 messages and no reply control from the start.
		assertEquals(2, rows(full).getAdapter().getCount());
		assertFalse(shown(full.findViewById(R.id.refresh)));
	}

	@Test
	public void classResultsAreListed() throws Exception {
		ClassResult results = fromHome(4);
		ListView list = rows(results);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Maths test", ((Map<?, ?>) list.getAdapter().getItem(0)).get("titles"));
		assertEquals("Class average 82", ((Map<?, ?>) list.getAdapter().getItem(0)).get("content"));
	}

	@Test
	public void medalsAreListedWithGoldAndSilverCounts() throws Exception {
		Medal medals = fromHome(5);
		ListView list = rows(medals);
		assertEquals(3, list.getAdapter().getCount());
		// The summary line joins the gold and silver labels with their counts in brackets,
		// separated by two spaces.
		assertEquals(text(R.string.gold) + "[2]  " + text(R.string.silver) + "[1]", label(medals, R.id.viewsTextView));
		assertEquals(R.drawable.honor_silver, ((Map<?, ?>) list.getAdapter().getItem(2)).get("img"));
	}

	@Test
	public void newMessagesPageLoadsThePortalForTheUser() throws Exception {
		NewMessage page = fromHome(6);
		WebView web = (WebView) page.findViewById(R.id.WebView1);
		// The portal URL is Util.webView followed by 1. The refresh button must install a new
		// WebViewClient and then load that same URL again.
		assertEquals(Util.webView + 1, shadowOf(web).getLastLoadedUrl());
		android.webkit.WebViewClient first = shadowOf(web).getWebViewClient();
		click(page, R.id.refresh);
		assertTrue(first != shadowOf(web).getWebViewClient());
		assertEquals(Util.webView + 1, shadowOf(web).getLastLoadedUrl());
		// Reads the page straight from the server. The \A delimiter makes next() return the whole
		// stream as one token.
		try (InputStream in = new URL(Util.webView + 1).openStream()) {
			assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("Photos from the science fair"));
		}
	}
}
