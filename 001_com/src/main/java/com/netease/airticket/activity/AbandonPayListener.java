/*
 * Dialog click handler on the payment-success screen: whichever button it is attached to, it sends
 * the user to the order list by calling openOrderList with 2.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

// ================================================================
// AbandonPayListener - 退出确认监听器
//     用户确认后跳转到订单列表页面
// ================================================================
class AbandonPayListener implements DialogInterface.OnClickListener {
	/**
	 * Kept so the click can reach the screen that built the dialog.
	 */
	final AirSubmitSuccessActivity activity;

	AbandonPayListener(AirSubmitSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		activity.openOrderList(2);
	}
}
