/*
 * Handles the server reply to a cancel-order request. It reaches the activity through the owning
 * CancelOrderListener and clears the loading indicator, then on success shows a toast and opens
 * the order list with argument 2, or otherwise shows the server's message.
 */
package com.netease.airticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService;
import com.netease.airticket.service.response.NTFPayResponse;

// ================================================================
// CancelOrderResponseListener2 - 取消订单响应监听器
//     处理取消订单请求结果
// ================================================================
class CancelOrderResponseListener2 implements NTBaseService.AirServiceListener {
	final CancelOrderListener owner;

	CancelOrderResponseListener2(CancelOrderListener owner) {
		this.owner = owner;
	}

	@Override
	public void onRequestComplete(BaseResponse response) {
		// The cast requires the service to deliver an NTFPayResponse; any other BaseResponse type
		// throws ClassCastException here.
		onCancelResponse((NTFPayResponse) response);
	}

	public void onCancelResponse(NTFPayResponse response2) {
		owner.activity.dismissLoading();
		if (response2.isSuccess()) {
			owner.activity.showToast("取消订单成功");
			owner.activity.openOrderList(2);
		} else {
			owner.activity.showToast(response2.getRetdesc());
		}
	}
}
