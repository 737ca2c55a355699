/*
 * Supplies a dialog button with a listener whose click runs no statements, so the button does
 * nothing beyond what the dialog itself does.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

// ================================================================
// RescheduleFailedClickListener - 对话框按钮监听器
//     对话框按钮点击事件（空实现）
// ================================================================
class RescheduleFailedClickListener implements DialogInterface.OnClickListener {
	final AirStationResutlActivity activity;

	RescheduleFailedClickListener(AirStationResutlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {

	}
}
