/*
 * Drives the options menu by item id: Menu.FIRST sends the shown result by SMS, FIRST + 1 opens
 * FeedbackActivty and FIRST + 2 shows the about dialog. The feedback tests build that activity
 * from the intent MainActivity started and read what the stub received from AppServers.feedbacks.
 */
package vellavik.Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stub.AppServers;

/** The options menu: send result, feedback and about. */
public class MenuTest extends StubbedTest {
	@Test
	public void sendResultAsksForATestFirst() throws Exception {
		start(1, null);
		// With no search done yet, only a toast appears and no activity is started.
		shadowOf(activity).clickMenuItem(Menu.FIRST);
		assertEquals("请测算结果后再发送短信", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void sendResultOpensAnSmsWithTheResult() throws Exception {
		start(1, null);
		search(R.id.mobile_search_btn, "13800138000");
		String shown = activity.resultView.getText().toString();
		shadowOf(activity).clickMenuItem(Menu.FIRST);
		Intent sms = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("13800138000", sms.getStringExtra("address"));
		String body = sms.getStringExtra("sms_body");
		// The SMS body must hold the first 60 characters of the shown result followed by a
		// semicolon.
		assertTrue(body, body.contains(shown.substring(0, 60) + ";"));
	}

	/**
	 * Shared setup: opens feedback from the menu, builds FeedbackActivty from the started intent
	 * and fills content and contact.
	 */
	private FeedbackActivty openFeedback() throws Exception {
		start(1, null);
		shadowOf(activity).clickMenuItem(Menu.FIRST + 1);
		FeedbackActivty feedback = Robolectric.buildActivity(FeedbackActivty.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		feedback.contentEdit.setText("很好用");
		feedback.contactEdit.setText("qq 123456");
		return feedback;
	}

	@Test
	public void feedbackIsPostedThenThanked() throws Exception {
		FeedbackActivty feedback = openFeedback();
		feedback.findViewById(R.id.feedbackSubmit).performClick();
		// The post runs on an app thread, so the screen stays open until finishAppThreads lets
		// that thread end and its reply reach the main looper.
		assertFalse(feedback.isFinishing());
		finishAppThreads();
		Map<String, String> sent = AppServers.feedbacks.get(AppServers.feedbacks.size() - 1);
		// The contact field arrives as guest, and the device model is added. Map equality ignores
		// order.
		assertEquals(Map.of("content", "很好用", "guest", "qq 123456", "model", Build.MODEL), sent);
		assertEquals(feedback.getString(R.string.thank), ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void feedbackThatCannotBeSentSaysSo() throws Exception {
		FeedbackActivty feedback = openFeedback();
		// With the stub stopped the post fails, and the screen must stay open with the error
		// toast.
		server.stop(0);
		feedback.findViewById(R.id.feedbackSubmit).performClick();
		finishAppThreads();
		assertEquals(feedback.getString(R.string.FeedbackErr), ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void aboutShowsItsPanelUntilOk() throws Exception {
		start(1, null);
		shadowOf(activity).clickMenuItem(Menu.FIRST + 2);
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about.isShowing());
		assertEquals(activity.getString(R.string.about_text),
				((TextView) shadowOf(about).getView()).getText().toString());
		about.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs what the OK click posted before the dialog is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(about.isShowing());
	}
}
