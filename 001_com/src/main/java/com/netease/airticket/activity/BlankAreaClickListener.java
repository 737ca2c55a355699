/*
 * Click handler that closes the payment-detail popup of the payment-success screen. payDetailPopup
 * must already exist when the click arrives, because dismiss is called on it directly.
 */
package com.netease.airticket.activity;

import android.view.View;

// ================================================================
// BlankAreaClickListener - 支付详情弹窗关闭按钮监听器
//     点击关闭支付详情弹窗
// ================================================================
class BlankAreaClickListener implements View.OnClickListener {
	final AirSubmitSuccessActivity activity;

	BlankAreaClickListener(AirSubmitSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.payDetailPopup.dismiss();
	}
}
