/*
 * Dialog button handler for the payment-success screen whose empty onClick leaves the activity's
 * order and payment state as it was.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

// ================================================================
// MistakeCancelListener - 空操作确认对话框监听器
//     用于只需要关闭对话框不执行额外操作的场景
// ================================================================
class MistakeCancelListener implements DialogInterface.OnClickListener {
	final AirSubmitSuccessActivity activity;

	MistakeCancelListener(AirSubmitSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
