/*
 * Handles the reply to an Alipay verification for the submit-success screen: when the reply's
 * description is exactly "SUCCESS", the user is told the ticket is being issued and the order for
 * activity.orderId is opened, and a failed result shows its description.
 */
package com.netease.airticket.activity;

import com.common.async_http.RequestListener;
import com.common.async_http.BaseResponse;
import com.netease.railwayticket.request.VerifyAlipayRequest.VerifyAlipayResponse;

class AlipayVerifyCallback implements RequestListener {
	final AirSubmitSuccessActivity activity;

	AlipayVerifyCallback(AirSubmitSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestComplete(BaseResponse result) {
		if (result.isSuccess()) {
			// Any exception in this block, such as a cast to another response type or a null
			// description, is caught and ignored, leaving the screen unchanged.
			try {
				VerifyAlipayResponse response = (VerifyAlipayResponse) result;
				if (response != null
						&& response.getRetdesc().equals("SUCCESS")) {
					activity.showToast("支付成功，正在出票");
					activity.openAirOrder(activity.orderId);
				}
			} catch (Exception e) {
			}
		} else {
			activity.showToast(result.getRetdesc());
		}
	}
}
