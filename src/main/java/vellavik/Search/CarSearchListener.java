/*
 * Validates the plate query typed on the car panel and starts a search. A trimmed input of exactly
 * five characters is combined with the selected province and letter spinner items into a request
 * URL, which is passed to MainActivity.startSearch. Any other length hides the tips and shows the
 * car error text.
 */
package vellavik.Search;

import android.view.View;

import java.net.URLEncoder;

final class CarSearchListener implements View.OnClickListener {
	private MainActivity activity;
	
	CarSearchListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.queryInput = activity.inputEdit.getText().toString();
		activity.queryInput = activity.queryInput.trim();

		if (activity.queryInput.length() == 5) {
			activity.hideKeyboard();
			String province = (String) this.activity.provinceSpinner.getSelectedItem();
			Object letter = this.activity.letterSpinner.getSelectedItem();
			String requestUrl = "http://www.plate-test.example/api.aspx?s=" + URLEncoder.encode(province) + "&c="
					+ letter + "&q=" + URLEncoder.encode(activity.queryInput);
			activity.startSearch(requestUrl);
		} else {
			activity.tipsView.setVisibility(View.GONE);
			activity.resultView.setText(R.string.car_search_err);
		}
	}
}
