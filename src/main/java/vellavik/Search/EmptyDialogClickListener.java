/*
 * Handles a dialog button click by doing nothing with the dialog or the button index it receives.
 */
package vellavik.Search;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements
		DialogInterface.OnClickListener {
	private MainActivity activity;

	EmptyDialogClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
	}
}
