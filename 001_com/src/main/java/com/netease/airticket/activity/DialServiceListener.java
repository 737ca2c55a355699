package com.netease.airticket.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.netease.tech.analysis.MobileAnalysis;

// ================================================================
// DialServiceListener - 拨打客服电话监听器
//     与 DialServiceClickListener 相同
// ================================================================
class DialServiceListener implements DialogInterface.OnClickListener {
	final AirStationResutlActivity activity;

	DialServiceListener(AirStationResutlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		Intent intent1 = new Intent("android.intent.action.DIAL", Uri.parse("tel:000-00000000"));
		activity.startActivity(intent1);
		MobileAnalysis.getInstance().addEvent("LianXiKeFu", "");
	}
}
