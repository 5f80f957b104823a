/*
 * Downloads the APK named by the shared UpdateChecker's apkUrl into a fixed file, copying it in
 * 1024-byte chunks on whatever thread runs it. After each chunk it stores a percentage in
 * downloadProgress and sends message 1 to progressHandler. At end of stream it sends message 2,
 * which ProgressHandler treats as the cue to install. The loop also stops once downloadCancelled
 * is set, without sending 2, and errors are only printed.
 */
package vellavik.Search;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class ApkDownloadTask implements Runnable {
	private UpdateChecker updater;
	
	ApkDownloadTask(UpdateChecker updater) {
		this.updater = updater;
	}

	@Override
	public final void run() {
		try {
			URL url = new URL(this.updater.apkUrl);
			HttpURLConnection conn = (HttpURLConnection) url
					.openConnection();
			conn.connect();

			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();

			File file = new File("/sdcard/tmp/");
			if (!file.exists()) {
				file.mkdir();
			}		
			File apkFile = new File("/sdcard/tmp/update.apk");
			
			FileOutputStream fos = new FileOutputStream(apkFile);

			int count = 0;
			byte buf[] = new byte[1024];
			int numread;

			do {
				numread = is.read(buf);
				if (numread <= 0) {
					this.updater.progressHandler.sendEmptyMessage(2);
					break;
				}
				count += numread;
				// The float cast keeps the fraction: 512 of 2048 bytes gives 0.25 * 100 = 25,
				// where integer division would give 0 until the end.
				this.updater.downloadProgress = (int) (((float) count / length) * 100);
				this.updater.progressHandler.sendEmptyMessage(1);
				fos.write(buf, 0, numread);
			} while (!this.updater.downloadCancelled);

			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
