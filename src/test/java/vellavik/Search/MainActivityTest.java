/*
 * Starts MainActivity against the stub servers and checks the first panel, tab switching and the
 * Back key. The test about a slow update server binds port 80 itself instead of starting the stub,
 * so no stub runs and there is nothing to stop after it.
 */
package vellavik.Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.ViewGroup;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Start, tabs and the Back key. */
public class MainActivityTest extends StubbedTest {
	@Test
	public void startsOnTheMobilePanelWithNoUpdateWhenNoneIsNewer() throws Exception {
		// The stub offers version 1 and no APK, so the check at start must leave no AlertDialog.
		start(1, null);
		ViewGroup box = activity.findViewById(R.id.box);
		assertNotNull(box.findViewById(R.id.mobile_input_txt));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void startDoesNotWaitForASlowUpdateServer() throws Exception {
		// This socket binds port 80 with a backlog of 1 and never accepts, so the update request
		// stalls, yet setup() must still return before the version is fetched.
		try (ServerSocket silent = new ServerSocket(80, 1, InetAddress.getByName("127.0.0.1"))) {
			activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			UpdateChecker updater = ReflectionHelpers.getField(activity, "updateChecker");
			assertFalse(updater.versionFetched);
		}
		finishAppThreads();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void eachTabShowsItsOwnPanel() throws Exception {
		start(1, null);
		int[][] tabs = {{R.id.tab_qq, R.id.qq_input_txt}, {R.id.tab_car, R.id.spinner_zimu},
				{R.id.tab_name, R.id.name_input_txt}, {R.id.tab_mobile, R.id.mobile_input_txt}};
		// A child count of 1 after each click shows the previous panel is replaced rather than
		// stacked.
		for (int[] tab : tabs) {
			activity.findViewById(tab[0]).performClick();
			ViewGroup box = activity.findViewById(R.id.box);
			assertEquals(1, box.getChildCount());
			assertNotNull(box.getChildAt(0).findViewById(tab[1]));
		}
	}

	@Test
	public void backKeyClosesTheApp() throws Exception {
		start(1, null);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}
}
