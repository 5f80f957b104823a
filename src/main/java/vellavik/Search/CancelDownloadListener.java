/*
 * Closes the download dialog and raises downloadCancelled, which ApkDownloadTask checks after each
 * written chunk to leave its loop.
 */
package vellavik.Search;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener {
	private UpdateChecker updater;
	
	CancelDownloadListener(UpdateChecker updater) {
		this.updater = updater;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.updater.downloadCancelled = true;
	}

}
