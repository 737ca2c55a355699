/*
 * Gives a dialog button a click handler that runs no code of its own; onClick never reads the
 * stored activity.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

// ================================================================
// RefundRulesClickListener - 对话框按钮监听器
//     对话框按钮点击事件（空实现）
// ================================================================
class RefundRulesClickListener implements DialogInterface.OnClickListener {
	final AirStationResutlActivity activity;

	RefundRulesClickListener(AirStationResutlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {

	}
}
