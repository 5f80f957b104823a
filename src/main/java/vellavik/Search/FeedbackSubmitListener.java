/*
 * Posts the feedback form for FeedbackActivty. The two field texts and the thank-you string are
 * read on the UI thread before the worker starts. After that, the worker touches the activity only
 * through runOnUiThread.
 */
package vellavik.Search;

import android.os.Build;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

final class FeedbackSubmitListener implements View.OnClickListener {
	private FeedbackActivty activity;
	
	FeedbackSubmitListener(FeedbackActivty activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		final String content = this.activity.contentEdit.getText()
				.toString();
		final String contact = this.activity.contactEdit.getText()
				.toString();
		final String thankMessage = this.activity
				.getString(R.string.thank);

		// A new client and request are built on every click, so two quick clicks send two
		// independent posts.
		final HttpClient httpClient = new DefaultHttpClient();
		final HttpPost httpPost = new HttpPost(
				"http://www.lookup-app.example/Feedback.aspx");

		// 在后台线程提交，不阻塞界面线程；结果交给界面线程显示
		new Thread() {
			@Override
			public void run() {
				try {
					// Form fields are content, guest (the contact text) and model (Build.MODEL),
					// sent URL-encoded as UTF-8.
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("content", content));
					params.add(new BasicNameValuePair("guest", contact));
					params.add(new BasicNameValuePair("model", Build.MODEL));

					httpPost.setEntity(new UrlEncodedFormEntity(params,
							HTTP.UTF_8));

					HttpResponse response = httpClient
							.execute(httpPost);

					// Only status 200 reaches the user, with the thank-you toast and a closed
					// screen. Other statuses end with no message, while any exception, such as a
					// network failure, shows the error toast.
					if (response.getStatusLine().getStatusCode() == 200) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(activity, thankMessage,
										3).show();
								activity.finish();
								activity.contentEdit.setText("");
								activity.contactEdit.setText("");
							}
						});
					}
				} catch (Exception e) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, R.string.FeedbackErr,
									3).show();
						}
					});
				}
			}
		}.start();
	}
}
