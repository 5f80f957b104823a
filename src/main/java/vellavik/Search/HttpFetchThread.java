/*
 * Runs one HTTP GET off the calling thread and writes the outcome into the activity's resultText.
 * It then posts a message to the activity's handler, whose what field marks success or failure.
 */
package vellavik.Search;

import android.os.Message;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

final class HttpFetchThread extends Thread {
	private MainActivity activity;
	private final String url;

	HttpFetchThread(MainActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	public final void run() {
		try {
			BasicHttpParams params = new BasicHttpParams();
			// Connect and read timeouts are 5000 ms each; exceeding either throws and ends in the
			// failure message.
			HttpConnectionParams.setConnectionTimeout(params, 5000);
			HttpConnectionParams.setSoTimeout(params, 5000);
			HttpResponse response = new DefaultHttpClient(params).execute(new HttpGet(url));
			int statusCode = response.getStatusLine().getStatusCode();
			// Only 200 reads the body; a 404 stores the prefix followed by 404 and still reports
			// what = 1.
			if (statusCode == 200){
				this.activity.resultText = EntityUtils.toString(response.getEntity());
			}else {
				this.activity.resultText = ("错误码："+statusCode);
			}
			// what = 1 tells the handler a result is ready, -1 that the request failed
			Message message = new Message();
			message.what = 1;
			// resultText is assigned before sending, so the handler sees the new value.
			this.activity.handler.sendMessage(message);
		} catch (Exception e) {
			if("time out".equals(e.getMessage()) == true){
				System.out.println("contentEquals->true");
			}else{
				System.out.println("contentEquals->flase");
			}
			// The failure path leaves resultText unchanged.
			Message message = new Message();
			message.what = -1;
			this.activity.handler.sendMessage(message);
			e.printStackTrace();
		}
	}
}
