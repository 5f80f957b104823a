/*
 * Starts a search for the qq panel when the trimmed input has 6 to 10 characters (length > 5 and <
 * 11); 5 or 11 characters show the qq error text. Accepted input is URL-encoded into the request
 * passed to startSearch.
 */
package vellavik.Search;

import android.view.View;

import java.net.URLEncoder;

final class QqSearchListener implements View.OnClickListener {
	private MainActivity activity;
	
	QqSearchListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.queryInput = activity.inputEdit.getText()
				.toString();
		activity.queryInput = activity.queryInput.trim();
		int length = activity.queryInput.length();
		if (length > 5 && length < 11) {
			activity.hideKeyboard();
			String requestUrl = "http://www.account-test.example/api.aspx?qq="
					+ URLEncoder.encode(activity.queryInput);
			activity.startSearch(requestUrl);
		} else {
			activity.tipsView.setVisibility(View.GONE);
			activity.resultView.setText(R.string.qq_search_err);
		}
	}

}
