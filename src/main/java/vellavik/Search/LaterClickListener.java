/*
 * Negative button of the update dialog: it only dismisses the dialog and leaves UpdateChecker
 * untouched.
 */
package vellavik.Search;

import android.content.DialogInterface;

final class LaterClickListener implements DialogInterface.OnClickListener {
	private UpdateChecker updater;

	LaterClickListener(UpdateChecker updater) {
		this.updater = updater;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
