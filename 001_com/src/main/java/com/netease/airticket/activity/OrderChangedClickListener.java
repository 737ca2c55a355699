/*
 * Dialog button listener for the station result screen that calls openOrderList with 2 for any
 * button, ignoring which index was pressed.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

// ================================================================
// OrderChangedClickListener - 订单点击监听器
//     打开订单详情页
// ================================================================
class OrderChangedClickListener implements DialogInterface.OnClickListener {
	/**
	 * Kept only so the click can reach openOrderList.
	 */
	final AirStationResutlActivity activity;

	OrderChangedClickListener(AirStationResutlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// The orders tab shows the order's latest state.
		activity.openOrderList(2);
	}
}
