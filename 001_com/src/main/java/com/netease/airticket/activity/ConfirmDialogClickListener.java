/*
 * Dialog button handler that opens the order list with argument 2 and closes the results activity,
 * but only when built with finishOnOk true; with false the click runs no code here.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

// ================================================================
// ConfirmDialogClickListener - 点击确定后结束Activity监听器
// ================================================================
class ConfirmDialogClickListener implements DialogInterface.OnClickListener {
	final AirStationResutlActivity activity;
	final boolean finishOnOk;

	ConfirmDialogClickListener(AirStationResutlActivity activity, boolean finishOnOk) {
		this.activity = activity;
		this.finishOnOk = finishOnOk;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (finishOnOk) {
			activity.openOrderList(2);
			activity.finish();
		}

	}
}
