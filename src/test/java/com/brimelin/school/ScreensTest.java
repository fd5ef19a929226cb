/*
 * Checks behaviour that needs no server: the back-key exit flow, login field validation, the about
 * page, the options menu targets, screens started with their extras, and MD5Crypter's digest.
 * Activities are built directly with Robolectric, and StandIn is used only for its click, type and
 * idle helpers and for noticeInfo.
 */
package com.brimelin.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.brimelin.util.MD5Crypter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Jobs and rules that need no server. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Test
	public void backKeyOnMainAsksAndYesEndsEveryScreen() {
		// A second screen is opened first so the test can show that confirming exit on Main
		// finishes every open screen and also kills the process.
		Activity other = Robolectric.buildActivity(TimeOut.class).setup().get();
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.exitMessage), shadowOf(ask).getMessage().toString());
		ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		StandIn.idle();
		assertTrue(main.isFinishing());
		assertTrue(other.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void loginChecksItsFieldsBeforeAnyServerCall() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		// Each case is a username, a password and the name of the string resource for the expected
		// toast. The checks run in that order: empty name, short name, empty password, short
		// password.
		String[][] cases = { { "", "secret1", "loginNameNull" }, { "abc", "secret1", "loginLength" },
				{ "parent01", "", "passwordNull" }, { "parent01", "abc", "passwordLength" } };
		for (String[] c : cases) {
			StandIn.type(main, R.id.username_edits, c[0]);
			StandIn.type(main, R.id.userpass_edit, c[1]);
			StandIn.click(main, R.id.btnoks);
			// The expected text is looked up by resource name, and the name doubles as the
			// assertion message.
			int text = main.getResources().getIdentifier(c[2], "string", main.getPackageName());
			assertEquals(c[2], main.getString(text), ShadowToast.getTextOfLatestToast());
		}
		// No screen may be started, so failed validation never reaches a login call.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void aboutTheSchoolShowsItsPage() {
		AbouteSchool about = Robolectric.buildActivity(AbouteSchool.class).setup().get();
		assertEquals(about.getString(R.string.Abouteschool), ((TextView) about.findViewById(R.id.text)).getText().toString());
		StandIn.click(about, R.id.back);
		assertTrue(about.isFinishing());
	}

	@Test
	public void optionsMenuOpensItsFourScreens() throws Exception {
		Class<?>[] expected = { HomeWork.class, Schedule.class, Notification.class, GridView.class };
		int[] items = { R.id.homeWork, R.id.schedule, R.id.notification, R.id.home };
		Activity screen = Robolectric.buildActivity(TimeOut.class).setup().get();
		// The PopupMenu only supplies a Menu instance to fill. The store activity is built without
		// setup, so just its menu methods run.
		Menu menu = new PopupMenu(screen, screen.getWindow().getDecorView()).getMenu();
		NotificationStore store = Robolectric.buildActivity(NotificationStore.class).get();
		store.onCreateOptionsMenu(menu);
		assertEquals(4, menu.size());
		for (int i = 0; i < items.length; i++) {
			store.onOptionsItemSelected(menu.findItem(items[i]));
			assertEquals(expected[i].getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void declaredScreensOpenWithTheirExtras() {
		assertFalse(Robolectric.buildActivity(TimeOut.class).setup().get().isFinishing());
		assertFalse(Robolectric.buildActivity(SurveyDetail.class).setup().get().isFinishing());
		RuntimeEnvironment.getApplication().getSharedPreferences("user", 0).edit().putInt("userId", 7).commit();
		MyWebView web = Robolectric.buildActivity(MyWebView.class).setup().get();
		// The userId stored under preferences "user" is appended to the photo page URL.
		assertEquals("http://school-portal.example:8080/mschool/getAllListMobilePhotosManage.action?userId=7",
				shadowOf((WebView) web.findViewById(R.id.WebView1)).getLastLoadedUrl());
		NotDetail2 detail = Robolectric.buildActivity(NotDetail2.class, new Intent().putExtra("notdetailinfo", StandIn.noticeInfo(1))).setup().get();
		StandIn.click(detail, R.id.backddds);
		assertTrue(detail.isFinishing());
	}

	@Test
	public void md5CrypterPrintsTheDigestOfItsSample() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Captures what MD5Crypter.main prints, and restores System.out in finally so a failure
		// cannot leave it redirected.
		System.setOut(new PrintStream(printed));
		try {
			MD5Crypter.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals(MD5Crypter.encrypt("hello my baby"), printed.toString().trim());
		// This is the standard MD5 digest of "hello" in uppercase hex, so encrypt must produce
		// uppercase hex digests.
		assertEquals("5D41402ABC4B2A76B9719D911017C592", MD5Crypter.encrypt("hello"));
	}
}
