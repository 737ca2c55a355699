/*
 * Opens the phone dialer with a fixed service number when its dialog button is clicked, then
 * records an analytics event.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.netease.tech.analysis.MobileAnalysis;

// ================================================================
// RescheduleFailedContactClickListener - 拨打客服电话监听器
//     与 DialServiceClickListener 相同
// ================================================================
class RescheduleFailedContactClickListener implements DialogInterface.OnClickListener {
	final AirStationResutlActivity activity;

	RescheduleFailedContactClickListener(AirStationResutlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		// ACTION_DIAL only fills in the number, so the user still has to place the call.
		Intent intent1 = new Intent("android.intent.action.DIAL", Uri.parse("tel:000-00000000"));
		activity.startActivity(intent1);
		// The event is logged after startActivity, so if starting the dialer throws, nothing is
		// recorded.
		MobileAnalysis.getInstance().addEvent("LianXiKeFu", "");
	}
}
