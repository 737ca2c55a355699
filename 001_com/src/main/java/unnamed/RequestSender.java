/*
 * Sends one request through the app's shared Volley queue. Each send or resend builds a fresh
 * CookieStringRequest with a new JsonResponseListener and RequestErrorListener, both reporting to
 * the same callback, applies the retry policy and queues it. Only the latest request is kept, and
 * cancel acts on that one.
 */
package unnamed;

import com.android.volley.Request;
import com.common.async_http.RequestListener;
import com.netease.railwayticket.context.NTESTicketApp;
import com.netease.railwayticket.request.NTESTrainRequestData;

public class RequestSender<T> {

	private Class<T> responseClass;
	NTESTrainRequestData requestData;
	RequestListener callback;
	private Request<String> request;
	private com.android.volley.RequestQueue requestQueue;
	private int retryCount;
	private com.android.volley.RetryPolicy retryPolicy;

	public RequestSender(Class<T> responseClass,
			NTESTrainRequestData requestData, RequestListener callback,
			com.android.volley.RetryPolicy retryPolicy) {

		// The response class and request data are required; the callback and retry policy may be
		// null.
		if (responseClass == null || requestData == null) {
			throw new NullPointerException("null param!");
		}

		this.responseClass = responseClass;
		this.requestData = requestData;

		this.callback = callback;
		this.retryPolicy = retryPolicy;
		this.requestQueue = NTESTicketApp.getInstance().getVolleyQueue();
		// A missing queue fails at construction, so send never runs without one.
		if (requestQueue == null) {
			throw new RuntimeException("got a null request-queue!");
		}
	}

	public void send() {
		// send uses method 0, Request.Method.GET, and resend uses 1, Request.Method.POST;
		// CookieStringRequest supplies the same body either way.
		enqueue(0);
	}

	public void resend() {
		enqueue(1);
	}

	private void enqueue(int type) {

		com.android.volley.RequestQueue queue = this.requestQueue;
		if (queue != null) {
			// The field is replaced each time, so cancel reaches only the most recent request.
			request = buildRequest(type);
			queue.add(request);
		}
	}

	private Request<String> buildRequest(int type) {

		String url = requestData.getUrl();
		com.android.volley.Response.Listener<String> responseListener = new JsonResponseListener(responseClass,
				requestData, callback);
		com.android.volley.Response.ErrorListener errorListener = new RequestErrorListener(retryCount,
				requestData, callback);

		CookieStringRequest volleyRequest = new CookieStringRequest(this, type, url,
				responseListener, errorListener,
				(RequestErrorListener) errorListener);
		applyRetryPolicy(volleyRequest);

		return volleyRequest;
	}

	private void applyRetryPolicy(com.android.volley.toolbox.StringRequest volleyRequest) {

		if (retryPolicy == null) {
			// Without a given policy the request uses a 90 000 ms initial timeout, 3 retries and a
			// backoff multiplier of 1.
			volleyRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(90 * 1000, 3, 1f));
		} else {
			volleyRequest.setRetryPolicy(retryPolicy);
		}
	}

	public void cancel() {

		// Before the first send there is nothing to cancel; cancelling also makes
		// CookieStringRequest report retcode -2 to the callback.
		if (request != null) {
			request.cancel();
		}
	}
}
