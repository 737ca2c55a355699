/*
 * Dialog button handler that opens the phone dialer prefilled with a fixed customer-service
 * number, then records a "LianXiKeFu" analytics event.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.netease.tech.analysis.MobileAnalysis;

// ================================================================
// RefundRulesContactClickListener - 拨打客服电话监听器
// ================================================================
class RefundRulesContactClickListener implements DialogInterface.OnClickListener {
	final AirStationResutlActivity activity;

	RefundRulesContactClickListener(AirStationResutlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// ACTION_DIAL only fills in the number; the user still has to place the call, so no call
		// permission is needed.
		Intent intent1 = new Intent("android.intent.action.DIAL", Uri.parse("tel:000-00000000"));
		activity.startActivity(intent1);
		MobileAnalysis.getInstance().addEvent("LianXiKeFu", "");
	}
}
