package unnamed;

import com.android.volley.Request;
import com.common.async_http.RequestCallback;
import com.netease.railwayticket.context.NTESTicketApp;
import com.netease.railwayticket.request.NTESTrainRequestData;

public class RequestSender<T> {

	private Class<T> responseClass;
	NTESTrainRequestData requestData;
	RequestCallback callback;
	private Request<String> request;
	private com.android.volley.m_2 requestQueue;
	private int retryCount;
	private com.android.volley.r_2 retryPolicy;

	public RequestSender(Class<T> responseClass,
			NTESTrainRequestData requestData, RequestCallback callback,
			com.android.volley.r_2 retryPolicy) {

		if (responseClass == null || requestData == null) {
			throw new NullPointerException("null param!");
		}

		this.responseClass = responseClass;
		this.requestData = requestData;

		this.callback = callback;
		this.retryPolicy = retryPolicy;
		this.requestQueue = NTESTicketApp.getInstance().getVolleyQueue();
		if (requestQueue == null) {
			throw new RuntimeException("got a null request-queue!");
		}
	}

	public void send() {
		enqueue(0);
	}

	public void resend() {
		enqueue(1);
	}

	private void enqueue(int type) {

		com.android.volley.m_2 queue = this.requestQueue;
		if (queue != null) {
			request = buildRequest(type);
			queue.a(request);
		}
	}

	private Request<String> buildRequest(int type) {

		String url = requestData.getUrl();
		com.android.volley.p responseListener = new JsonResponseListener(responseClass,
				requestData, callback);
		com.android.volley.o errorListener = new RequestErrorListener(retryCount,
				requestData, callback);

		CookieStringRequest volleyRequest = new CookieStringRequest(this, type, url,
				responseListener, errorListener,
				(RequestErrorListener) errorListener);
		applyRetryPolicy(volleyRequest);

		return volleyRequest;
	}

	private void applyRetryPolicy(com.android.volley.toolbox.y volleyRequest) {

		if (retryPolicy == null) {
			volleyRequest.a(new com.android.volley.e(90 * 1000, 3, 1f));
		} else {
			volleyRequest.a(retryPolicy);
		}
	}

	public void cancel() {

		if (request != null) {
			request.f();
		}
	}
}
