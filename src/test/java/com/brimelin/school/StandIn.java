package com.brimelin.school;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;
import java.util.function.Function;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the tests that run against the stand-in school server (stubs/school-server.js): it starts
 * the server afresh for each test, and drives the app's screens as a user moves through them.
 */
public abstract class StandIn {

	@Before
	public void startServer() throws Exception {
		restart();
	}

	@After
	public void stopServer() throws Exception {
		stop();
	}

	public static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Logs in and opens the given entry of the home grid. */
	public static <T extends Activity> T fromHome(int entry) throws Exception {
		GridView home = login();
		((android.widget.GridView) home.findViewById(R.id.gridview)).performItemClick(null, entry, entry);
		return next(home);
	}

	private static Process server;

	/** Starts the stand-in with the state of stubs/school-data.json, ending the one before. */
	public static void restart() throws Exception {
		stop();
		// The script path resolves against the JVM's working directory. Output is discarded so a
		// filled pipe can never block the child process.
		server = new ProcessBuilder("node", "stubs/school-server.js").directory(new File(System.getProperty("user.dir")))
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// This allows 200 tries with 25 ms pauses, roughly 5 s plus connect time, before giving
		// up.
		for (int i = 0; i < 200; i++) {
			// A connection that succeeds proves the server is listening. The socket is closed at
			// once by try-with-resources.
			try (Socket socket = new Socket("127.0.0.1", 8080)) {
				return;
			} catch (Exception notYet) {
				Thread.sleep(25);
			}
		}
		throw new IllegalStateException("the stand-in server did not start");
	}

	public static void stop() throws InterruptedException {
		if (server != null) {
			server.destroy();
			// Waiting for the exit lets the port be released before the next start or serve binds
			// it.
			server.waitFor();
			server = null;
		}
		if (faulty != null) {
			faulty.stop(0);
			faulty = null;
		}
	}

	private static HttpServer faulty;

	/** Ends the stand-in and answers each request in its place with the given body's answer, as a server that misbehaves. */
	public static void serve(Function<String, String> answer) throws Exception {
		stop();
		// A backlog of 0 asks for the system default.
		faulty = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
		faulty.createContext("/", exchange -> {
			byte[] body = answer.apply(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
					.getBytes(StandardCharsets.UTF_8);
			// Every request gets status 200 with a fixed Content-Length, whatever its path or
			// method.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		faulty.start();
	}

	static {
		// This ends the node process if the JVM exits without the @After method running. The
		// in-process server is not covered here.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
			if (server != null) {
				server.destroy();
			}
		}));
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	public static void until(Callable<Boolean> condition) throws Exception {
		// The deadline is wall-clock time. The condition is checked after each idle, so one met by
		// the first idle returns at once. The sleep gives background threads, such as network
		// calls, time to finish.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
		}
	}

	/** Opens the screen that the given one started last, as Android would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started nothing");
		}
		// The cast is unchecked, so a wrong T surfaces as a ClassCastException at the caller.
		Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
		// The setup call takes the activity through create, start and resume.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The extras bundle that names a notice of the stand-in's user 1. */
	public static Bundle noticeInfo(int notifId) {
		Bundle info = new Bundle();
		info.putInt("notifId", notifId);
		info.putInt("userId", 1);
		return info;
	}

	public static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	public static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	/** Logs in as the stand-in's parent account through Main and opens the home grid. */
	public static GridView login() throws Exception {
		final Main main = Robolectric.buildActivity(Main.class).setup().get();
		type(main, R.id.username_edits, "parent01");
		type(main, R.id.userpass_edit, "secret1");
		click(main, R.id.btnoks);
		// The login request completes off the main thread, so this polls with peek, which does not
		// consume the intent.
		until(() -> shadowOf(main).peekNextStartedActivity() != null);
		return next(main);
	}

	/** Waits until the screen starts another, and gives the started screen's class name. */
	public static String started(Activity from) throws Exception {
		until(() -> shadowOf(from).peekNextStartedActivity() != null);
		// This call consumes the intent, so a later next(from) will not see the same start.
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses a button of the dialog shown last. */
	public static void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		idle();
	}

	/** Waits until the screen offers its retry prompt (the timeout message), and closes it. */
	public static void retryOffered(Activity screen) throws Exception {
		until(() -> {
			Dialog shown = ShadowDialog.getLatestDialog();
			// ProgressDialog extends AlertDialog, so it is excluded explicitly. Comparing the base
			// context ensures a dialog from another screen does not count.
			return shown instanceof AlertDialog && !(shown instanceof ProgressDialog) && shown.isShowing()
					&& ((ContextWrapper) shown.getContext()).getBaseContext() == screen
					&& text(R.string.timeoutMessage).equals(shadowOf((AlertDialog) shown).getMessage().toString());
		});
		ShadowDialog.getLatestDialog().dismiss();
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps a row of a list as a user would. */
	public static void tap(ListView list, int position) {
		// A fresh row view is built from the adapter rather than taken from the list's laid-out
		// children.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
	}

	/** Waits until the list holds rows, and gives it. */
	public static ListView rows(Activity screen) throws Exception {
		final ListView list = (ListView) screen.findViewById(R.id.listview);
		// The adapter stays null until the screen's load has finished.
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	public static boolean shown(View view) {
		return view.getVisibility() == View.VISIBLE;
	}
}
