/*
 * Robolectric tests that drive the account screens by typing into fields and clicking buttons.
 * They then check the toast text, the next started activity, or values in the "user" preferences.
 * The StandIn helpers type, click, until, toast, next and started carry each step, and until waits
 * on a condition so that answers arriving later are in place before the asserts run. Tests that
 * change account data log in again before reading the preferences, because the new values appear
 * there only after a fresh login.
 */
package com.brimelin.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Log in, forgotten password, register, home grid and settings, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends StandIn {

	/**
	 * Opens the preferences file named "user" in mode 0. The tests read the saved login values
	 * from it.
	 */
	private static SharedPreferences user() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
	}

	/** Logs in through Main; gives the screen that it opens, or null when it shows a toast instead. */
	private static String loginAs(String name, String password) throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		type(main, R.id.username_edits, name);
		type(main, R.id.userpass_edit, password);
		// The toast count is taken before the click, so a toast left over from earlier cannot be
		// mistaken for this login's answer.
		int toasts = ShadowToast.shownToastCount();
		click(main, R.id.btnoks);
		until(() -> ShadowToast.shownToastCount() > toasts || shadowOf(main).peekNextStartedActivity() != null);
		// A new toast wins over a started screen, so a refused login always yields null.
		return ShadowToast.shownToastCount() > toasts ? null : started(main);
	}

	@Test
	public void rememberedLoginNameIsFilledInNextTime() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		type(main, R.id.username_edits, "parent01");
		type(main, R.id.userpass_edit, "secret1");
		// Ticking the remember box before pressing OK is what makes the second Main come up with
		// the login name already filled in.
		click(main, R.id.rememberCheckBox);
		click(main, R.id.btnoks);
		assertEquals(GridView.class.getName(), started(main));
		assertEquals("secret1", user().getString("passWord", null));
		Main again = Robolectric.buildActivity(Main.class).setup().get();
		assertEquals("parent01", ((EditText) again.findViewById(R.id.username_edits)).getText().toString());
	}

	@Test
	public void refusedLoginAndSilentServerShowTheirTexts() throws Exception {
		// A wrong password gives the error100 text. After StandIn.stop no answer comes and the
		// error1 text shows instead, so the two failures are told apart by their toasts.
		assertNull(loginAs("parent01", "wrong1"));
		assertEquals(text(R.string.error100), toast());
		StandIn.stop();
		assertNull(loginAs("parent01", "secret1"));
		assertEquals(text(R.string.error1), toast());
	}

	@Test
	public void forgottenPasswordIsShownThenMainOpens() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		click(main, R.id.forgetPass);
		RetrievePass form = next(main);
		type(form, R.id.loginName, "parent01");
		type(form, R.id.mobile, "0912345678");
		type(form, R.id.u_name, "Ann Lee");
		// A student name that does not match the account is refused with error102 before the
		// matching name is tried.
		type(form, R.id.studentName, "Someone Else");
		click(form, R.id.btnokss);
		until(() -> text(R.string.error102).equals(toast()));
		type(form, R.id.studentName, "Tom Lee");
		click(form, R.id.btnokss);
		// Waits until the progress dialog is replaced by the alert that shows the password inside
		// 【】, after the retrievePassMessage text.
		until(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		assertEquals(text(R.string.retrievePassMessage) + ":【secret1】",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Pressing the positive button of that alert is what starts Main.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Main.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void retrievePassChecksItsFieldsInOrder() throws Exception {
		RetrievePass form = Robolectric.buildActivity(RetrievePass.class).setup().get();
		// Each row holds a field id, the value to type and the expected message id, as strings
		// that are parsed back. After each value, the check for the next field fires; for example,
		// "abc" as login name gives loginLength, and a valid name moves on to phoneNull.
		String[][] steps = { { "" + R.id.loginName, "abc", "" + R.string.loginLength }, { "" + R.id.loginName, "parent01", "" + R.string.phoneNull },
				{ "" + R.id.mobile, "123", "" + R.string.phoneLength }, { "" + R.id.mobile, "0912345678", "" + R.string.usernameNull },
				{ "" + R.id.u_name, "Ann Lee", "" + R.string.sutdentNameNull } };
		// With every field empty, the first check to answer is the login name one.
		click(form, R.id.btnokss);
		assertEquals(text(R.string.loginNameNull), toast());
		for (String[] step : steps) {
			type(form, Integer.parseInt(step[0]), step[1]);
			click(form, R.id.btnokss);
			assertEquals(text(Integer.parseInt(step[2])), toast());
		}
	}

	/**
	 * Walks Main, Schoole, GradeClass, then Register, and shows at each picker that OK without a
	 * choice is refused. It picks the first school and the second of three grade-class entries,
	 * which the form then shows as its two text fields.
	 */
	private static Register registerForm() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		click(main, R.id.register);
		Schoole schools = next(main);
		// The choices are awaited before OK is pressed empty, so the refusal comes from the
		// missing choice and not from a list still being built.
		choicesIn(schools, R.id.schoolLinearLayout);
		click(schools, R.id.btnokss);
		assertEquals(text(R.string.schooleIdNull), toast());
		choicesIn(schools, R.id.schoolLinearLayout).getChildAt(0).performClick();
		click(schools, R.id.btnokss);
		GradeClass classes = next(schools);
		assertEquals(3, choicesIn(classes, R.id.gradeclassLinearLayout).getChildCount());
		click(classes, R.id.btnokss);
		assertEquals(text(R.string.grade_classNull), toast());
		choicesIn(classes, R.id.gradeclassLinearLayout).getChildAt(1).performClick();
		click(classes, R.id.btnokss);
		Register form = next(classes);
		assertEquals("North Primary School", ((EditText) form.findViewById(R.id.schooleId)).getText().toString());
		assertEquals("Grade 1 Class B", ((EditText) form.findViewById(R.id.gradeId)).getText().toString());
		return form;
	}

	/**
	 * Fills every field except the student name with values that pass all checks, with the
	 * password and its confirmation matching. Only the login name varies, so a test can try a name
	 * that is already taken.
	 */
	private static void fill(Activity form, String loginName) {
		type(form, R.id.studentName, "Mia Wu");
		type(form, R.id.loginName, loginName);
		type(form, R.id.password_edits, "pass1234");
		type(form, R.id.password_editsok, "pass1234");
		type(form, R.id.username, "Ken Wu");
		type(form, R.id.phone, "0987654321");
	}

	@Test
	public void registeredParentCanLogIn() throws Exception {
		Register form = registerForm();
		fill(form, "parent77");
		click(form, R.id.female);
		click(form, R.id.btnokss);
		assertEquals(Main.class.getName(), started(form));
		// Logging in with the new account shows the saved grade and class split apart, and the
		// female choice stored as "1".
		assertEquals(GridView.class.getName(), loginAs("parent77", "pass1234"));
		assertEquals("Grade 1", user().getString("gradeName", null));
		assertEquals("Class B", user().getString("className", null));
		assertEquals("1", user().getString("sex", null));
	}

	@Test
	public void registerChecksItsFieldsInOrderAndRefusesATakenName() throws Exception {
		Register form = registerForm();
		// Each row pairs the field that gets typed into with the message expected next, and values
		// holds the text typed. For example, row 2 types "parent_7" and gets checkLoginName, so
		// that name is refused where "parent07" passes. "pass9999" in the confirmation gives
		// notEquals.
		int[][] steps = { { R.id.studentName, R.string.loginNameNull }, { R.id.loginName, R.string.loginLength },
				{ R.id.loginName, R.string.checkLoginName }, { R.id.loginName, R.string.password_editsNull },
				{ R.id.password_edits, R.string.passwordLength }, { R.id.password_edits, R.string.okPasswordl },
				{ R.id.password_editsok, R.string.notEquals }, { R.id.password_editsok, R.string.usernameNull },
				{ R.id.username, R.string.phoneNull }, { R.id.phone, R.string.phoneLength } };
		String[] values = { "Mia Wu", "abc", "parent_7", "parent07", "ab", "pass1234", "pass9999", "pass1234", "Ken Wu", "123" };
		click(form, R.id.btnokss);
		assertEquals(text(R.string.sutdentNameNull), toast());
		for (int i = 0; i < steps.length; i++) {
			type(form, steps[i][0], values[i]);
			click(form, R.id.btnokss);
			// The typed value is the assertion message, so a failing step names itself.
			assertEquals(values[i], text(steps[i][1]), toast());
		}
		// A login name that is already taken passes every local check but is refused by the server
		// with error101, and no screen opens.
		fill(form, "parent01");
		click(form, R.id.btnokss);
		until(() -> text(R.string.error101).equals(toast()));
		assertNull(shadowOf(form).getNextStartedActivity());
	}

	@Test
	public void homeGridOpensItsNineScreensAndStartsPolling() throws Exception {
		// Setting the static flag before login is what lets the TimingNotification service start,
		// which is then read as the next started service.
		MyActivity.startTimingNotification = true;
		GridView home = StandIn.login();
		assertEquals(TimingNotification.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
		android.widget.GridView grid = (android.widget.GridView) home.findViewById(R.id.gridview);
		// Grid positions 0 to 8 open these screens in this order. Position 7, Setting, is what
		// settings() relies on.
		Class<?>[] screens = { Notification.class, HomeWork.class, Schedule.class, Conversation.class, ClassResult.class,
				Medal.class, NewMessage.class, Setting.class, AbouteSchool.class };
		for (int i = 0; i < screens.length; i++) {
			grid.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	private static Setting settings() throws Exception {
		// 7 is Setting's position in the home grid, as the grid test checks.
		return fromHome(7);
	}

	@Test
	public void settingsShowAboutAndExit() throws Exception {
		Setting setting = settings();
		click(setting, R.id.aboutinof);
		About about = next(setting);
		assertEquals("0912345678", ((TextView) about.findViewById(R.id.about_LoginNameInfo)).getText().toString());
		assertEquals("Tom Lee", ((TextView) about.findViewById(R.id.about_studentNameInfo)).getText().toString());
		assertEquals("Class A", ((TextView) about.findViewById(R.id.about_ClassNameInfo)).getText().toString());
		// Exit has to both finish this screen and kill the process, which are the two steps of
		// Setting's handler.
		click(setting, R.id.Exit);
		assertTrue(setting.isFinishing());
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	/** Waits until the screen has built its radio group inside the layout, and gives the group. */
	private static android.view.ViewGroup choicesIn(Activity screen, int layout) throws Exception {
		// The radio group is the holder's first child and is added later, so the wait for a child
		// count above zero must come first.
		android.view.ViewGroup holder = (android.view.ViewGroup) screen.findViewById(layout);
		until(() -> holder.getChildCount() > 0);
		return (android.view.ViewGroup) holder.getChildAt(0);
	}

	/** Checks a grade and class, confirms it, and logs in again so that the preferences show the change. */
	private static void changeClassAndLogIn(Activity screen, int index) throws Exception {
		// Confirming returns to Main with the updateSuccess toast. The login that follows
		// refreshes the preferences the caller then reads.
		choicesIn(screen, R.id.gradeclassLinearLayout).getChildAt(index).performClick();
		click(screen, R.id.btnokss);
		assertEquals(Main.class.getName(), started(screen));
		assertEquals(text(R.string.updateSuccess), toast());
		assertEquals(GridView.class.getName(), loginAs("parent01", "secret1"));
	}

	@Test
	public void settingsChangeSchoolThenGradeAndClass() throws Exception {
		Setting setting = settings();
		click(setting, R.id.ModGradeClasstext);
		ModMessage schools = next(setting);
		// Choosing the second school and then the first grade-class entry moves the account to
		// that school.
		choicesIn(schools, R.id.schoolLinearLayout).getChildAt(1).performClick();
		click(schools, R.id.btnokss);
		changeClassAndLogIn(next(schools), 0);
		assertEquals("South Primary School", user().getString("schoolName", null));
		assertEquals("Class C", user().getString("className", null));

		click(setting, R.id.ModGradeClass);
		// After the move, the grade-class picker opened from Setting lists just one entry.
		assertEquals(1, choicesIn(next(setting), R.id.gradeclassLinearLayout).getChildCount());
	}

	@Test
	public void ownGradeAndClassChange() throws Exception {
		Setting setting = settings();
		click(setting, R.id.ModGradeClass);
		// Index 2 is the third grade-class entry, and it changes the saved grade name.
		changeClassAndLogIn(next(setting), 2);
		assertEquals("Grade 2", user().getString("gradeName", null));
	}

	/** Types a value, presses OK, and checks the toast that refuses the form. */
	private static void refused(Activity form, int field, String value, int refusal) {
		// The value doubles as the assertion message, so a failure shows which input was not
		// refused.
		type(form, field, value);
		click(form, R.id.btnokss);
		assertEquals(value, text(refusal), toast());
	}

	@Test
	public void detailsChangeOnServerAndInPreferences() throws Exception {
		Setting setting = settings();
		click(setting, R.id.ModInformation);
		ModifyInformation form = next(setting);
		// The form opens filled with the saved name. Each refusal breaks one field while the
		// others hold valid values, so the toast shows which check fired. The name is saved as
		// soon as the form finishes, but the new mobile shows only after a fresh login.
		assertEquals("Ann Lee", ((EditText) form.findViewById(R.id.musername)).getText().toString());
		refused(form, R.id.musername, "", R.string.usernameNull);
		type(form, R.id.musername, "Ann Lee-Wu");
		refused(form, R.id.mobile, "", R.string.loginNull);
		refused(form, R.id.mobile, "123456789012", R.string.phoneLength);
		type(form, R.id.mobile, "0911111111");
		refused(form, R.id.mstudentName, "", R.string.sutdentNameNull);
		type(form, R.id.mstudentName, "Tom Lee");
		click(form, R.id.btnokss);
		until(form::isFinishing);
		assertEquals("Ann Lee-Wu", user().getString("name", null));
		assertEquals(GridView.class.getName(), loginAs("parent01", "secret1"));
		assertEquals("0911111111", user().getString("mobile", null));
	}

	@Test
	public void passwordChangesAfterItsChecks() throws Exception {
		Setting setting = settings();
		click(setting, R.id.ModPassWord);
		ModPassWord form = next(setting);
		// Each row holds a field and the message expected next, and the loop stops one row short
		// because the last step is typed by hand. For example, the old password "wrong1" passes
		// the earlier checks, but once the new password and its confirmation agree it gives
		// oldPasswordlNotEquals.
		int[][] steps = { { R.id.oldPassword, R.string.newPasswordl }, { R.id.newPassword, R.string.passwordLength },
				{ R.id.newPassword, R.string.okPasswordl }, { R.id.okPassword, R.string.notEquals },
				{ R.id.okPassword, R.string.oldPasswordlNotEquals }, { R.id.oldPassword, 0 } };
		String[] values = { "wrong1", "ab", "secret9", "secret8", "secret9", "secret1" };
		click(form, R.id.btnokss);
		assertEquals(text(R.string.oldPasswordl), toast());
		for (int i = 0; i < steps.length - 1; i++) {
			type(form, steps[i][0], values[i]);
			click(form, R.id.btnokss);
			assertEquals(text(steps[i][1]), toast());
		}
		type(form, R.id.oldPassword, "secret1");
		click(form, R.id.btnokss);
		until(form::isFinishing);
		assertEquals(text(R.string.updateSuccess), toast());
		// A second change that starts from the new password shows the first change was saved. The
		// login with the newest password then confirms the server has it too.
		click(setting, R.id.ModPassWord);
		ModPassWord again = next(setting);
		type(again, R.id.oldPassword, "secret9");
		type(again, R.id.newPassword, "secret7");
		type(again, R.id.okPassword, "secret7");
		click(again, R.id.btnokss);
		until(again::isFinishing);
		assertEquals(GridView.class.getName(), loginAs("parent01", "secret7"));
	}
}
