package com.netease.airticket.activity;

import android.content.DialogInterface;

import com.netease.airticket.service.NTFOrderTicketService;

import unnamed.AccountSession;

// ================================================================
// CancelOrderDialogListener - 取消订单对话框监听器
//     确认后发起取消订单请求
// ================================================================
class CancelOrderDialogListener implements DialogInterface.OnClickListener {
	final AirSubmitSuccessActivity activity;

	CancelOrderDialogListener(AirSubmitSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Loading shows before the request and CancelOrderResponseListener2 dismisses it; account
		// and token are read from the session at click time.
		activity.showDefaultLoading();
		NTFOrderTicketService.getInstance().cancelOrder(AccountSession.getInstance().getAccountId(),
				AccountSession.getInstance().getToken(), activity.orderId, new CancelOrderResponseListener2(this));
	}
}
