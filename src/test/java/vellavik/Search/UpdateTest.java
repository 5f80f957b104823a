/*
 * Tests the version check, run at start and from Menu.FIRST + 3, and the download it offers.
 * startWithNewerVersion writes a random APK to a temporary folder and has the stub offer it as
 * version 2, which must raise the update dialog. The tests then press its buttons and read
 * UpdateChecker fields by reflection.
 */
package vellavik.Search;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The check for a newer version, at start and from the menu, and its download. */
public class UpdateTest extends StubbedTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The 150000 bytes are filled from a fixed seed, so every run serves the same APK.
	 */
	private byte[] apk = new byte[150000];

	/** Starts the stub offering version 2 and its APK, then the app. */
	private AlertDialog startWithNewerVersion() throws Exception {
		new Random(2).nextBytes(apk);
		File file = folder.newFile("Search-2.apk");
		Files.write(file.toPath(), apk);
		start(2, file);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.updateTitle), shadowOf(dialog).getTitle().toString());
		return dialog;
	}

	@Test
	public void menuCheckShowsTheDialogWhenNewer() throws Exception {
		AlertDialog atStart = startWithNewerVersion();
		atStart.dismiss();
		shadowOf(activity).clickMenuItem(Menu.FIRST + 3);
		finishAppThreads();
		AlertDialog fromMenu = ShadowAlertDialog.getLatestAlertDialog();
		// The menu check must build a fresh dialog rather than show the dismissed one again.
		assertNotSame(atStart, fromMenu);
		assertTrue(fromMenu.isShowing());
	}

	@Test
	public void menuCheckSaysWhenNothingIsNewer() throws Exception {
		start(1, null);
		shadowOf(activity).clickMenuItem(Menu.FIRST + 3);
		Dialog loading = ShadowDialog.getLatestDialog();
		// The loading dialog shows at once and closes only after the check's thread ends.
		assertTrue(loading.isShowing());
		finishAppThreads();
		assertFalse(loading.isShowing());
		assertEquals(activity.getString(R.string.newinfo), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void downDownloadsTheApkWithProgressThenInstallsIt() throws Exception {
		File target = new File("/sdcard/tmp/update.apk");
		// The old file is removed first, so the compared bytes can only come from this download.
		target.delete();
		startWithNewerVersion().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the click's posted work, so downloadDialog is shown before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		UpdateChecker updater = ReflectionHelpers.getField(activity, "updateChecker");
		assertTrue(updater.downloadDialog.isShowing());
		// Waits on the download thread itself, then idles the looper so the last progress update
		// and the install intent are delivered.
		updater.downloadThread.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
		assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
		assertEquals(100, updater.progressBar.getProgress());
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent points at the file URI of the saved APK.
		assertEquals("file:///sdcard/tmp/update.apk", install.getDataString());
	}

	@Test
	public void laterClosesTheDialog() throws Exception {
		AlertDialog dialog = startWithNewerVersion();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}
}
