/*
 * Receives a pay reply, casts it to NTFPayResponse and passes it to handlePayResponse, which hides
 * the loading indicator and opens the pay page with the reply's data when that data is non-empty;
 * empty data or a failed reply shows a toast instead.
 */
package com.netease.airticket.activity;

import com.common.async_http.BaseResponse;
import com.common.util.CommonUtil;
import com.netease.airticket.service.NTBaseService;
import com.netease.airticket.service.response.NTFPayResponse;

class PayResultCallback implements NTBaseService.AirServiceListener {
	final AirSubmitSuccessActivity activity;

	PayResultCallback(AirSubmitSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestComplete(BaseResponse result) {
		// The reply must be an NTFPayResponse; any other type makes this cast throw
		// ClassCastException.
		handlePayResponse((NTFPayResponse) result);
	}

	public void handlePayResponse(NTFPayResponse response) {
		activity.dismissLoading();
		if (response.isSuccess()) {
			if (CommonUtil.isNotEmpty(response.getData())) {
				// startPayPage receives payStyle minus one; e.g. payStyle 1 arrives as 0.
				activity.startPayPage(activity.payStyle - 1, response.getData());

			} else {
				activity.showToast("支付地址错误，请您重新支付");
			}
		} else {
			activity.showToast(response.getRetdesc());
		}
	}
}
