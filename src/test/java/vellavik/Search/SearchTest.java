/*
 * Checks each panel's search end to end. StubbedTest.search types, clicks and waits, then
 * assertResult compares the stub's last logged request, the shown result and the tips line.
 * Expected figures follow the stub's 81-number rule.
 */
package vellavik.Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.AppServers;

/** The four tests, each typed into its panel and asked of the stub, and their other outcomes. */
public class SearchTest extends StubbedTest {
	private void assertResult(String request, String subject, int figure) {
		assertEquals(request, AppServers.requests.get(AppServers.requests.size() - 1));
		String shown = activity.resultView.getText().toString();
		assertTrue(shown, shown.contains(subject) && shown.endsWith("数理：" + figure));
		assertEquals(activity.getString(R.string.search_result_tips), activity.tipsView.getText().toString());
	}

	@Test
	public void mobileNumber() throws Exception {
		start(1, null);
		search(R.id.mobile_search_btn, " 13800138000 ");
		// The spaces are trimmed before sending. The last four digits, 8000, leave 0 mod 80, which
		// counts as 80.
		assertResult("/api.aspx?m=13800138000", "13800138000", 80);
	}

	@Test
	public void qqNumber() throws Exception {
		start(1, null);
		activity.findViewById(R.id.tab_qq).performClick();
		search(R.id.qq_search_btn, "123456789");
		// The last four digits, 6789, mod 80 give 69.
		assertResult("/api.aspx?qq=123456789", "123456789", 69);
	}

	@Test
	public void carPlate() throws Exception {
		start(1, null);
		activity.findViewById(R.id.tab_car).performClick();
		// Position 1 of each spinner gives 津 and B. The code points of 津B12345 sum to 28262, which
		// leaves 22 mod 80.
		activity.provinceSpinner.setSelection(1);
		activity.letterSpinner.setSelection(1);
		search(R.id.car_search_btn, "12345");
		assertResult("/api.aspx?s=津&c=B&q=12345", "津B12345", 22);
	}

	@Test
	public void name() throws Exception {
		start(1, null);
		activity.findViewById(R.id.tab_name).performClick();
		search(R.id.name_search_btn, "张三");
		// The code points of 张 and 三 sum to 44329, which leaves 9 mod 80.
		assertResult("/username.aspx?q=张三", "张三", 9);
	}

	@Test
	public void eachPanelAsksOnlyForItsLengths() throws Exception {
		start(1, null);
		// Each row lists a tab, a button, an error text (null when the input must be sent), then
		// the inputs. Rejected lengths sit just outside each panel's range; accepted ones test the
		// QQ ends and a four-character name.
		Object[][] cases = {
				{R.id.tab_mobile, R.id.mobile_search_btn, R.string.mobile_search_err, "1380013800", "138001380001"},
				{R.id.tab_qq, R.id.qq_search_btn, R.string.qq_search_err, "12345", "12345678901"},
				{R.id.tab_car, R.id.car_search_btn, R.string.car_search_err, "1234", "123456"},
				{R.id.tab_name, R.id.name_search_btn, R.string.name_search_err, "张", "欧阳娜娜子"},
				{R.id.tab_qq, R.id.qq_search_btn, null, "123456", "1234567890"},
				{R.id.tab_name, R.id.name_search_btn, null, "欧阳娜娜"}};
		for (Object[] c : cases) {
			activity.findViewById((Integer) c[0]).performClick();
			for (int i = 3; i < c.length; i++) {
				int asked = AppServers.requests.size();
				search((Integer) c[1], (String) c[i]);
				if (c[2] == null) {
					// Both qq= and the name query end in q=, so one check fits both accepted rows.
					assertTrue(AppServers.requests.get(asked).endsWith("q=" + c[i]));
				} else {
					// A rejected input sends nothing, shows the panel's error and hides the tips.
					assertEquals(asked, AppServers.requests.size());
					assertEquals(activity.getString((Integer) c[2]), activity.resultView.getText().toString());
					assertEquals(View.GONE, activity.tipsView.getVisibility());
				}
			}
		}
	}

	@Test
	public void aStatusOtherThan200IsShownAsItsCode() throws Exception {
		start(1, null);
		// Eleven characters pass the length check but fail the stub's all-digits rule, so it
		// replies 400.
		search(R.id.mobile_search_btn, "1380013800a");
		assertEquals("错误码：400", activity.resultView.getText().toString());
	}

	@Test
	public void aServerThatIsDownGivesAToast() throws Exception {
		start(1, null);
		server.stop(0);
		search(R.id.mobile_search_btn, "13800138000");
		assertEquals(activity.getString(R.string.nountentont), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancellingTheLoadingDialogGivesAToast() throws Exception {
		start(1, null);
		activity.inputEdit.setText("13800138000");
		activity.findViewById(R.id.mobile_search_btn).performClick();
		// Cancels the loading dialog before the request's thread has been waited on.
		ShadowDialog.getLatestDialog().cancel();
		finishAppThreads();
		assertEquals(activity.getString(R.string.cancel_loading), ShadowToast.getTextOfLatestToast());
	}
}
