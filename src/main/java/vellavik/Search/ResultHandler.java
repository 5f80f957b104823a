/*
 * Receives the fetch outcome on the UI thread. Code 1 dismisses the loading dialog, reveals the
 * tips and result frame, and renders resultText as HTML into the current result view; code -1
 * dismisses the dialog and shows a toast. Both cases rely on loadingDialog being set, which
 * startSearch does before the fetch starts.
 */
package vellavik.Search;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

/**
 * 结果处理器
 */
final class ResultHandler extends Handler {
	private MainActivity activity;
	
    ResultHandler(MainActivity activity) {
        super();
        this.activity = activity;
    }

    
    @Override
	public final void handleMessage(Message msg) {
    	switch (msg.what) {
		case 1: {
			activity.loadingDialog.dismissProgress();
            activity.tipsView.setVisibility(View.VISIBLE);
            activity.frameView.setVisibility(View.VISIBLE);
            activity.tipsView.setText(R.string.search_result_tips);
            activity.resultView.setText(Html.fromHtml(activity.resultText));
			break;
		}
		case -1: {
			activity.loadingDialog.dismissProgress();
            Toast.makeText(activity, R.string.nountentont, Toast.LENGTH_SHORT).show();
			break;
		}
		}
	}
	
    


}
