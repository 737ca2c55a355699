/*
 * Dialog button handler whose onClick runs no code, so a press has only the dialog's own default
 * effect and triggers nothing in the results activity.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

// ================================================================
// MessageDialogClickListener - 对话框按钮监听器
//     对话框按钮点击事件（空实现）
// ================================================================
class MessageDialogClickListener implements DialogInterface.OnClickListener {
	final AirStationResutlActivity activity;

	MessageDialogClickListener(AirStationResutlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {

	}
}
