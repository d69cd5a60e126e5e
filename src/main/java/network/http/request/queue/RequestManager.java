package network.http.request.queue;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue. The system property "iorgane.api" (e.g. http://127.0.0.1:8080)
 * points every request at that server in place of the scheme and host the code names.
 */
public class RequestManager {
	private static RequestQueue requestQueue;

	public static void init(Context context) {
		final String api = System.getProperty("iorgane.api");
		HurlStack stack = api == null ? new HurlStack() : new HurlStack(new HurlStack.UrlRewriter() {
			@Override
			public String rewriteUrl(String originalUrl) {
				return originalUrl.replaceFirst("^https?://[^/]+", api);
			}
		});
		requestQueue = Volley.newRequestQueue(context, stack);
	}

	public static void addRequest(Request<?> request, Object tag) {
		request.setTag(tag);
		requestQueue.add(request);
	}

	public static void cancelAll(Object tag) {
		requestQueue.cancelAll(tag);
	}
}
