package unnamed;

import com.common.async_http.BaseResponse;
import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFLogin;
import com.netease.railwayticket.context.AppContext;

import java.util.HashMap;
import java.util.Map;

class CookieStringRequest extends com.android.volley.toolbox.y {

	final RequestErrorListener errorListener;
	final RequestSender sender;

	CookieStringRequest(RequestSender sender, int method,
			String url, com.android.volley.p listener, com.android.volley.o errorListener,
			RequestErrorListener errorListener2) {
		super(method, url, listener, errorListener);
		this.sender = sender;
		this.errorListener = errorListener2;
	}

	@Override
	public byte[] p() {
		return sender.requestData.getData();
	}

	@Override
	protected com.android.volley.n<String> a(com.android.volley.k response) {
		errorListener.retryCount = response.a;
		return super.a(response);
	}

	@Override
	public void f() {
		super.f();

		if (sender.callback != null) {

			BaseResponse retData = new BaseResponse();
			retData.setRetcode(-2);
			sender.callback.onRequestComplete(retData);
		}
	}

	@Override
	public Map<String, String> h() {
		Map<String, String> headers = super.h();
		Map<String, String> headerCopy = new HashMap<String, String>();
		headerCopy.putAll(headers);
		NTFLogin login = AppContext.getInstance().getLogin();
		if (login != null) {
			// append the login session to any existing cookie
			String cookie = headerCopy.get("Cookie");
			cookie = CommonUtil.isEmpty((Object) cookie) ? "NTES_SESS=" + login.getCookie()
					: cookie + ";NTES_SESS=" + login.getCookie();
			headerCopy.put("Cookie", cookie);
		}
		return headerCopy;
	}
}
