/*
 * Starts a name search when the trimmed input has 2 to 4 characters (length > 1 and < 5); 1 or 5
 * characters show the name error text instead. Accepted input is URL-encoded into the request
 * passed to startSearch.
 */
package vellavik.Search;

import android.view.View;

import java.net.URLEncoder;

final class NameSearchListener implements View.OnClickListener {
	private MainActivity activity;

	NameSearchListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.queryInput = activity.inputEdit.getText().toString();
		activity.queryInput = activity.queryInput.trim();

		int length = activity.queryInput.length();
		if (length > 1 && length < 5) {
			activity.hideKeyboard();
			String requestUrl = "http://www.lookup-app.example/username.aspx?q="
					+ URLEncoder.encode(activity.queryInput);
			activity.startSearch(requestUrl);
		} else {
			activity.tipsView.setVisibility(View.GONE);
			activity.resultView.setText(R.string.name_search_err);
		}
	}

}
