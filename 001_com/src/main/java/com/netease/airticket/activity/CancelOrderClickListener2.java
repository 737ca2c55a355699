package com.netease.airticket.activity;

import android.content.DialogInterface;

// ================================================================
// CancelOrderClickListener2 - 订单点击监听器
//     打开订单详情页
// ================================================================
class CancelOrderClickListener2 implements DialogInterface.OnClickListener {
	final AirStationResutlActivity activity;

	CancelOrderClickListener2(AirStationResutlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// currentOrder and its gorder must be set before this dialog is shown; the order page
		// opens by its id.
		activity.openAirOrder(activity.currentOrder.getGorder().getId());
	}
}
