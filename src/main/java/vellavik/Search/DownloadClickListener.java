/*
 * Handles the positive button of the update dialog by replacing that dialog with a progress dialog
 * and starting the download on a new thread. The ProgressBar from the inflated layout is stored on
 * UpdateChecker before the thread starts, because ProgressHandler writes to it on every message 1.
 * The dialog's negative button raises the cancel flag.
 */
package vellavik.Search;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

final class DownloadClickListener implements DialogInterface.OnClickListener {
	private UpdateChecker updater;
	
	DownloadClickListener(UpdateChecker updater) {
		this.updater = updater;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		AlertDialog.Builder builder = new AlertDialog.Builder(this.updater.context);
		builder.setTitle(R.string.updateTitle);
		LayoutInflater inflater = LayoutInflater
				.from(this.updater.context);
		View v = inflater.inflate(R.layout.progress, null);
		this.updater.progressBar = (ProgressBar) v.findViewById(R.id.progress);
		builder.setView(v);
		builder.setNegativeButton(R.string.cancel,new CancelDownloadListener(this.updater));
		this.updater.downloadDialog = builder.create();
		this.updater.downloadDialog.show();
        System.out.println("downloadApk()");
		this.updater.downloadThread = new Thread(this.updater.downloadTask);
		this.updater.downloadThread.start();
	}

}
