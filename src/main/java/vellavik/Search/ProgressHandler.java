/*
 * Handles download events on the thread that built the UpdateChecker. Message 1 copies
 * downloadProgress into the progress bar. Message 2 opens the downloaded file with the
 * package-archive MIME type through the checker's context, but only if the file exists. Other
 * codes are ignored, and UpdateChecker also posts its version-check results to this handler.
 */
package vellavik.Search;

import java.io.File;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

final class ProgressHandler extends Handler {
	private UpdateChecker updater;
	
	ProgressHandler(UpdateChecker updater) {
		this.updater = updater;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			this.updater.progressBar.setProgress(this.updater.downloadProgress);
			break;
		case 2:

	        System.out.println("installApk()");
			File file = new File("/sdcard/tmp/update.apk");
			if (file.exists()) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(
						Uri.parse("file://" + file.toString()),
						"application/vnd.android.package-archive");
				this.updater.context.startActivity(intent);
			}
			break;
		}
	}

}
