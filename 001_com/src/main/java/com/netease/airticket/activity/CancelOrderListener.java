/*
 * Confirmation handler for cancelling an order. It shows the loading indicator, then asks
 * NTFOrderTicketService to cancel the order gorderId using the signed-in account and token.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

import com.netease.airticket.service.NTFOrderTicketService;

import unnamed.UserSession;

// ================================================================
// CancelOrderListener - 取消订单对话框监听器
//     确认后发起取消订单请求
// ================================================================
class CancelOrderListener implements DialogInterface.OnClickListener {
	final AirSubmitSuccessActivity activity;

	CancelOrderListener(AirSubmitSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Loading is shown before the request starts. CancelOrderResponseListener2 is built around
		// this listener and receives the result, so it can reach the activity through it.
		activity.showDefaultLoading();
		NTFOrderTicketService.getInstance().cancelOrder(UserSession.getInstance().getAccount(),
				UserSession.getInstance().getToken(), activity.gorderId, new CancelOrderResponseListener2(this));
	}
}
