/*
 * Maps the checked radio button id to the matching setup*Panel call. Each call inflates a fresh
 * panel and resets resultText, so switching tabs drops the earlier input and result. Ids that
 * match no case do nothing.
 */
package vellavik.Search;

import android.widget.RadioGroup;

final class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
	private MainActivity activity;
	
	TabCheckListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(RadioGroup radioGroup, int i) {
		int resourceId = radioGroup.getCheckedRadioButtonId();
		switch (resourceId) {
		case R.id.tab_mobile:
			activity.setupMobilePanel();
			break;
		case R.id.tab_qq:
			activity.setupQqPanel();
			break;
		case R.id.tab_car:
			activity.setupCarPanel();
			break;
		case R.id.tab_name:
			activity.setupNamePanel();
			break;
		}
	}
}
