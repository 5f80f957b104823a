/*
 * Starts a mobile search when the trimmed input is exactly 11 characters, URL-encoding it into the
 * request passed to startSearch. Any other length hides the tips and shows the mobile error text.
 * The trimmed text stays in queryInput for the SMS menu action.
 */
package vellavik.Search;

import android.view.View;

import java.net.URLEncoder;

final class MobileSearchListener implements View.OnClickListener {
	private MainActivity activity;

	MobileSearchListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.queryInput = activity.inputEdit.getText().toString();
		activity.queryInput = activity.queryInput.trim();
		if (activity.queryInput.length() == 11) {
			activity.hideKeyboard();
			String requestUrl = "http://www.number-test.example/api.aspx?m="
					+ URLEncoder.encode(activity.queryInput);
			activity.startSearch(requestUrl);
		} else {
			activity.tipsView.setVisibility(View.GONE);
			activity.resultView.setText(R.string.mobile_search_err);
		}
	}
}
