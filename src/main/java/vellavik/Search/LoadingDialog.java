/*
 * Holds at most one ProgressDialog for a context. showProgress creates and shows it,
 * setCancelListener has effect only after that, and dismissProgress closes it and clears the
 * reference.
 */
package vellavik.Search;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class LoadingDialog {
	private ProgressDialog dialog;

	private Context context;

	public LoadingDialog(Context context) {
		super();
		this.context = context;
	}

	public final void dismissProgress() {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
				dialog = null;
			} catch (Exception e) {

			}
		}
	}

	public final void setCancelListener(DialogInterface.OnCancelListener listener) {
		if (dialog != null) {
			dialog.setOnCancelListener(listener);
		}
	}

	public final void showProgress(String title, String message) {
		// The false and true arguments make the dialog indeterminate and cancelable, so Back can
		// fire the cancel listener.
		dialog = ProgressDialog.show(this.context, title, message, false, true);

		dialog.show();
	}

}
