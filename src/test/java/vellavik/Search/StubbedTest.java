package vellavik.Search;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stub.AppServers;

/** Runs the app, as its manifest starts it, against the stub of its servers. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubbedTest {
	HttpServer server;
	MainActivity activity;

	/** Starts the stub offering the given version and APK, then the app. */
	void start(int version, File apk) throws IOException, InterruptedException {
		server = AppServers.start(version, apk);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		finishAppThreads();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	/** Types the input into the shown panel, presses its button and lets the search end. */
	void search(int buttonId, String input) throws InterruptedException {
		activity.inputEdit.setText(input);
		activity.findViewById(buttonId).performClick();
		finishAppThreads();
	}

	/** Waits for the app's running threads, then lets the main thread handle what they sent. */
	static void finishAppThreads() throws InterruptedException {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith("vellavik.Search.")) {
				thread.join(10000);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
