/*
 * Builds the Volley string request used by RequestSender: the body comes from the sender's request
 * data, the login session is added as a cookie header, and cancelling reports a result to the
 * sender's callback. It also records each parsed response's status code in the
 * RequestErrorListener it was given, where the server-error message reads it.
 */
package unnamed;

import com.common.async_http.BaseResponse;
import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFLogin;
import com.netease.railwayticket.context.AppContext;

import java.util.HashMap;
import java.util.Map;

class CookieStringRequest extends com.android.volley.toolbox.StringRequest {

	final RequestErrorListener errorListener;
	final RequestSender sender;

	CookieStringRequest(RequestSender sender, int method,
			String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener,
			RequestErrorListener requestErrorListener) {
		super(method, url, listener, errorListener);
		this.sender = sender;
		this.errorListener = requestErrorListener;
	}

	@Override
	public byte[] getBody() {
		// The same body is sent for every method, taken from the sender's request data when Volley
		// asks for it.
		return sender.requestData.getData();
	}

	@Override
	protected com.android.volley.Response<String> parseNetworkResponse(com.android.volley.NetworkResponse response) {
		// The status code is kept in the error listener's retryCount, which getErrorMessage
		// appends to its server-error text when it is above zero.
		errorListener.retryCount = response.statusCode;
		return super.parseNetworkResponse(response);
	}

	@Override
	public void cancel() {
		super.cancel();

		if (sender.callback != null) {

			// Retcode -2 tells the callback the request was cancelled rather than answered or
			// failed.
			BaseResponse retData = new BaseResponse();
			retData.setRetcode(-2);
			sender.callback.onRequestComplete(retData);
		}
	}

	@Override
	public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
		Map<String, String> headers = super.getHeaders();
		// Headers are copied into a new map because the map from Volley's base request may not
		// allow changes.
		Map<String, String> headerCopy = new HashMap<String, String>();
		headerCopy.putAll(headers);
		NTFLogin login = AppContext.getInstance().getLogin();
		if (login != null) {
			// append the login session to any existing cookie
			String cookie = headerCopy.get("Cookie");
			// For an existing cookie "a=1" and session "s" the header becomes "a=1;NTES_SESS=s";
			// with no cookie it is "NTES_SESS=s".
			cookie = CommonUtil.isEmpty(cookie) ? "NTES_SESS=" + login.getCookie()
					: cookie + ";NTES_SESS=" + login.getCookie();
			headerCopy.put("Cookie", cookie);
		}
		return headerCopy;
	}
}
