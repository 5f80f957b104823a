/*
 * Fetches the remote version record with a GET to updater.updateUrl, using 5000 ms connect and
 * read timeouts. On status 200 the body is parsed as JSON, and the VarInfo object's var and url
 * fields go into remoteVersionCode and apkUrl. On any other status or exception both keep their
 * earlier values, initially 0 and an empty string. versionFetched is set last, outside the try, so
 * UpdateChecker's waiter is released whether or not the request succeeded, and only after those
 * fields are written.
 */
package vellavik.Search;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class VersionFetchThread extends Thread {
	private UpdateChecker updater;
	
	VersionFetchThread(UpdateChecker updater) {
		super();
		this.updater = updater;
	}

	@Override
	public final void run() {
		try {
			HttpParams httpParameters = new BasicHttpParams();
			int timeoutConnection = 5000;
			int timeoutSocket = 5000;
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					timeoutConnection);
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpGet requestGet = new HttpGet(
					this.updater.updateUrl);
			HttpResponse response = httpClient.execute(requestGet);

			int httpStatus = response.getStatusLine().getStatusCode();
			if (httpStatus == 200) {
				String jsonStr = EntityUtils.toString(response.getEntity());
				JSONObject jsonObject = new JSONObject(jsonStr);
				jsonObject = jsonObject.getJSONObject("VarInfo");
				this.updater.remoteVersionCode = jsonObject
						.getInt("var");
				this.updater.apkUrl = jsonObject.getString("url");
			}
            System.out.println("StatusCode:" + httpStatus);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.updater.versionFetched = true;
	}

}
