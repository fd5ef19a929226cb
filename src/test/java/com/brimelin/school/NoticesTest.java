/*
 * Exercises the notice features against the server run by StandIn. It covers the polling service's
 * notification, the notices list with its store folder and recycle bin, the notice detail screens,
 * single- and multiple-choice surveys with their results, and the new-messages web service call.
 * Most tests open a notice through openNotice, which taps a list row, takes the activity started
 * next and waits for the title to fill in. Surveys and their results are reached with nextScreen
 * from the notice's next arrow. Text checks go through shownText, because survey views are built
 * in code inside R.id.mylinearLsss.
 */
package com.brimelin.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brimelin.model.GetNewMessageRequest;
import com.brimelin.model.GetNewMessageResponse;
import com.brimelin.util.WebService;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Notice polling, notices, surveys, stored and deleted notices, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NoticesTest extends StandIn {

	private static String title(ListView list, int position) {
		return (String) ((Map<?, ?>) list.getAdapter().getItem(position)).get("title");
	}

	private static Notification notices() throws Exception {
		return fromHome(0);
	}

	/** Taps a row of the screen's notice list and opens that notice once it has loaded. */
	private static <T extends MyActivity> T openNotice(MyActivity listScreen, int position) throws Exception {
		tap(rows(listScreen), position);
		T detail = next(listScreen);
		until(() -> ((TextView) detail.findViewById(R.id.notifytitle)).getText().length() > 0);
		return detail;
	}

	/** Opens the store folder (row 5) or the recycle bin (row 6) from the notices list. */
	private static <T extends MyActivity> T folder(int row) throws Exception {
		Notification notices = notices();
		tap(rows(notices), row);
		return next(notices);
	}

	private static NotDetail detail(int position) throws Exception {
		return openNotice(notices(), position);
	}

	private static String noticeTitle(MyActivity detail) {
		return ((TextView) detail.findViewById(R.id.notifytitle)).getText().toString();
	}

	private static <T extends MyActivity> T nextScreen(MyActivity from) throws Exception {
		click(from, R.id.n_next);
		return next(from);
	}

	/**
	 * Flattens a view tree depth-first into each TextView's text followed by "|". Nested groups
	 * are recursed and other views add nothing. For example, three empty text views followed by
	 * one reading A give "|||A|".
	 */
	private static String shownText(ViewGroup group) {
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			all.append(child instanceof ViewGroup ? shownText((ViewGroup) child) : child instanceof TextView ? ((TextView) child).getText() + "|" : "");
		}
		return all.toString();
	}

	private static void waitForText(MyActivity screen, String expected) throws Exception {
		until(() -> shownText((ViewGroup) screen.findViewById(R.id.mylinearLsss)).contains(expected));
	}

	@Test
	public void pollingServicePostsTheNewNoticeCount() throws Exception {
		StandIn.login();
		// Creating the service is enough to start polling. After a logged-in user, notification id
		// 1 must appear, built from the count 3 placed between the two title strings.
		Robolectric.buildService(TimingNotification.class).create();
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		until(() -> shadowOf(manager).getNotification(1) != null);
		android.app.Notification posted = shadowOf(manager).getNotification(1);
		assertEquals(text(R.string.notificationtitle) + 3 + text(R.string.notificationmessage), shadowOf(posted).getContentText().toString());
		// Tapping the notification must lead back to Main.
		assertEquals(Main.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
		// The service records that it has started by writing status 1 into its preferences.
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("eschooltimingNotificationIsStart", 0).getInt("status", 0));
	}

	@Test
	public void noticesListOpensDetailStoreFolderAndRecycleBin() throws Exception {
		Notification notices = notices();
		ListView list = rows(notices);
		// Seven rows: the notices themselves plus the two folder rows at positions 5 and 6.
		assertEquals(7, list.getAdapter().getCount());
		assertEquals("School trip on Friday", title(list, 0));
		tap(list, 5);
		assertEquals(NotificationStore.class.getName(), shadowOf(notices).getNextStartedActivity().getComponent().getClassName());
		tap(list, 6);
		assertEquals(NotificationDelete.class.getName(), shadowOf(notices).getNextStartedActivity().getComponent().getClassName());
		NotDetail detail = openNotice(notices, 0);
		assertEquals("School trip on Friday", noticeTitle(detail));
		// A plain notice has nothing after it, so the next arrow stays hidden.
		assertFalse(shown(detail.findViewById(R.id.n_next)));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void titleBarButtonLabelsFitTheirButtons() throws Exception {
		NotDetail detail = detail(0);
		for (int id : new int[] {R.id.delbtn, R.id.n_store}) {
			Button button = (Button) detail.findViewById(id);
			assertTrue(shown(button) && button.getHeight() > 0);
			// The label's laid-out height plus the top and bottom compound padding must fit inside
			// the button, or the text would be clipped.
			assertTrue(button.getLayout().getHeight() + button.getCompoundPaddingTop() + button.getCompoundPaddingBottom() <= button.getHeight());
		}
	}

	@Test
	public void deletedNoticeLeavesTheListOnRefresh() throws Exception {
		NotDetail detail = detail(0);
		click(detail, R.id.delbtn);
		assertEquals(text(R.string.ConfirmDelete), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		answer(AlertDialog.BUTTON_POSITIVE);
		// Deleting finishes the detail screen. The notices list then starts with the next notice,
		// and the recycle bin holds 2 entries.
		until(detail::isFinishing);
		assertEquals(text(R.string.submitSuccess), toast());
		Notification notices = notices();
		ListView list = rows(notices);
		assertEquals("Lunch menu", title(list, 0));
		NotificationDelete bin = Robolectric.buildActivity(NotificationDelete.class).setup().get();
		until(() -> rows(bin).getAdapter().getCount() == 2);
	}

	@Test
	public void storedNoticeIsConfirmedAndListedInTheStore() throws Exception {
		NotDetail detail = detail(0);
		click(detail, R.id.n_store);
		answer(AlertDialog.BUTTON_POSITIVE);
		until(() -> text(R.string.submitSuccess).equals(toast()));
		NotificationStore store = Robolectric.buildActivity(NotificationStore.class).setup().get();
		ListView list = rows(store);
		// The stored notice is added after the store's existing entries, so it appears at position
		// 2 of 3.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("School trip on Friday", title(list, 2));
	}

	@Test
	public void silentServerGetsRetryPromptsAndNoNextArrow() throws Exception {
		StandIn.stop();
		// With the server stopped, each list screen must offer its retry prompt.
		for (Class<? extends MyActivity> list : List.of(Notification.class, NotificationStore.class, NotificationDelete.class)) {
			retryOffered(Robolectric.buildActivity(list).setup().get());
		}
		NotDetailDelete deleted = Robolectric.buildActivity(NotDetailDelete.class, new Intent().putExtra("notdetailinfo", noticeInfo(6))).setup().get();
		retryOffered(deleted);
		assertFalse(shown(deleted.findViewById(R.id.n_next)));
		NotDetail detail = Robolectric.buildActivity(NotDetail.class, new Intent().putExtra("notdetailinfo", noticeInfo(2))).setup().get();
		// The detail screen only closes its loading dialog here, without a retry prompt, and still
		// keeps the next arrow hidden.
		until(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(shown(detail.findViewById(R.id.n_next)));
	}

	@Test
	public void deleteAndStoreFailWhenTheServerIsSilent() throws Exception {
		NotDetail detail = detail(0);
		StandIn.stop();
		// When the server is silent, store and delete fail with different toasts (error1 and
		// submitFail), and the detail screen stays open.
		click(detail, R.id.n_store);
		answer(AlertDialog.BUTTON_POSITIVE);
		until(() -> text(R.string.error1).equals(toast()));
		click(detail, R.id.delbtn);
		answer(AlertDialog.BUTTON_POSITIVE);
		until(() -> text(R.string.submitFail).equals(toast()));
		assertFalse(detail.isFinishing());
	}

	private static ViewGroup choices(Survey survey) {
		// The survey's choice views are the second child of R.id.mylinearLsss.
		return (ViewGroup) ((ViewGroup) survey.findViewById(R.id.mylinearLsss)).getChildAt(1);
	}

	/** Submits the survey, then opens the notice's next screen, which now shows the reply result. */
	private static void submitThenSeeResult(NotDetail detail, Survey survey, String result) throws Exception {
		click(survey, R.id.btnokss);
		until(survey::isFinishing);
		assertEquals(text(R.string.submitSuccess), toast());
		// After submitting, the notice's next screen shows the reply result instead of the survey.
		waitForText(nextScreen(detail), result);
	}

	@Test
	public void singleChoiceSurveyIsAnsweredThenShowsItsResult() throws Exception {
		NotDetail detail = detail(1);
		Survey survey = nextScreen(detail);
		waitForText(survey, "Rice");
		// Submitting before any choice is made must be refused with survey_answerNotNull.
		click(survey, R.id.btnokss);
		assertEquals(text(R.string.survey_answerNotNull), toast());
		choices(survey).getChildAt(1).performClick();
		submitThenSeeResult(detail, survey, "Rice: 4\nNoodles: 3");
	}

	@Test
	public void multipleChoiceSurveyNeedsItsReplyText() throws Exception {
		NotDetail detail = detail(2);
		Survey survey = nextScreen(detail);
		waitForText(survey, "Art");
		choices(survey).getChildAt(0).performClick();
		choices(survey).getChildAt(2).performClick();
		// Picking a choice reveals the reply-text field, and submitting without reply text is
		// refused.
		assertTrue(shown(survey.findViewById(R.id.inputContent)));
		click(survey, R.id.btnokss);
		assertEquals(text(R.string.replyNotNull), toast());
		click(survey, R.id.inputContent);
		AlertDialog reply = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) reply.findViewById(R.id.input)).setText("  ");
		answer(AlertDialog.BUTTON_POSITIVE);
		click(survey, R.id.btnokss);
		assertEquals(text(R.string.replyNotNull), toast());
		click(survey, R.id.inputContent);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input)).setText("Tom likes music");
		// Cancelling the reply dialog discards what was typed. The toast shadow is reset first, so
		// the next toast check cannot pass on the earlier identical message.
		answer(AlertDialog.BUTTON_NEGATIVE);
		ShadowToast.reset();
		click(survey, R.id.btnokss);
		assertEquals(text(R.string.replyNotNull), toast());
		click(survey, R.id.inputContent);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.input)).setText("Tom likes drawing");
		answer(AlertDialog.BUTTON_POSITIVE);
		submitThenSeeResult(detail, survey, "Music: 2\nSports: 3\nArt: 1");
	}

	@Test
	public void answeredSurveyShowsItsReplyResult() throws Exception {
		// Resets a static flag shared by every MyActivity so that state from another test cannot
		// change which screen opens.
		MyActivity.surveyAnswered = 0;
		NotDetail detail = detail(3);
		assertTrue(shown(detail.findViewById(R.id.n_next)));
		SelectSurvey result = nextScreen(detail);
		// The two result screens format differently. SelectSurvey puts a colon and \n after the
		// label, while Survey joins lines with \r\n and adds no colon.
		waitForText(result, text(R.string.surveyMessage) + ":\nSaturday: 5\nSunday: 3");
		Survey survey = Robolectric.buildActivity(Survey.class, new Intent().putExtra("notifId", noticeInfo(4))).setup().get();
		waitForText(survey, text(R.string.surveyMessage) + "Saturday: 5\r\nSunday: 3");
		// Once the result is shown, no loading dialog may be left open.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}

	@Test
	public void failedReplyResultStillClosesItsDialog() throws Exception {
		// Answers only the notice request. Every other call, including the reply-result call, gets
		// an empty object, and the dialog must still close.
		serve(request -> request.contains("GetSingleNotificationRequest") ? "{'GetSingleNotificationResponse':{'res':0,'notification':"
				+ "{'notiId':4,'title':'Sports day','content':'','dateStr':'','type':100,'replyTitle':'','options':[{'optionId':31,'title':'Saturday','count':5}]}}}" : "{}");
		Survey survey = Robolectric.buildActivity(Survey.class, new Intent().putExtra("notifId", noticeInfo(4))).setup().get();
		waitForText(survey, "Sports day");
		until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
	}

	@Test
	public void storedNoticesShowTheirResultAndLeaveTheStore() throws Exception {
		NotificationStore store = folder(5);
		assertEquals("Winter holiday", title(rows(store), 0));
		NotDetailStore detail = openNotice(store, 1);
		assertEquals("Uniform order", noticeTitle(detail));
		SelectStoreSurvey result = nextScreen(detail);
		waitForText(result, "Yes: 4\nNo: 1");
		click(detail, R.id.delbtn);
		until(detail::isFinishing);
		assertEquals(text(R.string.submitSuccess), toast());
		NotificationStore again = Robolectric.buildActivity(NotificationStore.class).setup().get();
		// Removing the notice from the store leaves 1 entry there, and the notices list then
		// counts 8 rows.
		until(() -> rows(again).getAdapter().getCount() == 1);
		assertEquals(8, rows(notices()).getAdapter().getCount());
	}

	@Test
	public void deletedNoticeOpensItsSurvey() throws Exception {
		MyActivity.surveyAnswered = 0;
		NotDetailDelete detail = openNotice(folder(6), 0);
		assertEquals("Parents' meeting", noticeTitle(detail));
		Survey survey = nextScreen(detail);
		waitForText(survey, "Evening");
	}

	@Test
	public void surveyNoticeButtonShowsTheTitleRowsDialog() throws Exception {
		NotDetail2 detail = Robolectric.buildActivity(NotDetail2.class, new Intent().putExtra("notdetailinfo", noticeInfo(2))).setup().get();
		// The survey button is created in code with id 1, so the test waits until that view
		// exists.
		until(() -> detail.findViewById(1) != null);
		click(detail, 1);
		idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The dialog shows three empty text views followed by 20 copies of the notice title.
		assertEquals("|||" + "Lunch menu|".repeat(20), shownText((ViewGroup) dialog.findViewById(R.id.mylinearL)));
	}

	@Test
	public void newMessagesCallGivesTheUsersMessages() throws Exception {
		GetNewMessageRequest request = new GetNewMessageRequest();
		request.setUserId(1);
		// The service call returns res 0 with 2 messages for user 1 and none for user 2.
		GetNewMessageResponse response = new WebService().getNewMessagesAll(request);
		assertEquals(0, response.getRes());
		assertEquals(2, response.getListNewMessage().size());
		request.setUserId(2);
		assertEquals(0, new WebService().getNewMessagesAll(request).getListNewMessage().size());
	}
}
