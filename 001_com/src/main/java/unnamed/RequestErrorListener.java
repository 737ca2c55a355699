/*
 * Turns a Volley error into a BaseResponse with a negative retcode and a fixed message, then hands
 * it to the same callback that receives successful responses. Timeouts, network errors and unknown
 * errors share retcode -1; server errors get -5 and a message that may carry retryCount.
 */
package unnamed;

import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;
import com.netease.railwayticket.request.NTESTrainRequestData;

public class RequestErrorListener implements com.android.volley.Response.ErrorListener {

	private NTESTrainRequestData requestData;
	private RequestListener callback;
	/**
	 * Package-visible: set from the sender when the request is built, and overwritten by
	 * CookieStringRequest with a response's status code.
	 */
	int retryCount;

	public RequestErrorListener(int retryCount,
			NTESTrainRequestData requestData, RequestListener callback) {
		this.retryCount = retryCount;
		this.requestData = requestData;
		this.callback = callback;
	}

	@Override
	public void onErrorResponse(VolleyError volleyError) {

		if (callback != null) {

			BaseResponse retData = new BaseResponse();

			// The checks run in order and the first matching type wins.
			if (volleyError instanceof TimeoutError) {

				retData.setRetcode(-1);
				retData.setRetdesc("\u670d\u52a1\u5668\u8fde\u63a5\u8d85\u65f6\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5");

			} else if (volleyError instanceof NetworkError) {

				retData.setRetcode(-1);
				retData.setRetdesc("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u67e5\u770b\u4e00\u4e0b\u7f51\u7edc\u72b6\u51b5\u54c8~");

			} else if (volleyError instanceof ServerError) {

				retData.setRetcode(-5);
				retData.setRetdesc(getErrorMessage());

			} else {

				retData.setRetcode(-1);
				retData.setRetdesc("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u67e5\u770b\u4e00\u4e0b\u7f51\u7edc\u72b6\u51b5\u54c8~");
			}

			callback.onRequestComplete(retData);
		}

	}

	private String getErrorMessage() {

		// A positive count is appended in parentheses, for example "(3)"; zero or less leaves it
		// out.
		String errorMessage = (retryCount > 0) ? ("\u7cfb\u7edf\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5(" + retryCount + ")")
				: "\u7cfb\u7edf\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5";

		return errorMessage;
	}
}
