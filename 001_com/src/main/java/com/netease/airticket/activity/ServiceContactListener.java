/*
 * Places a call to the fixed service number straight away when chosen from a dialog, then records
 * the LianXiKeFu event.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.netease.tech.analysis.MobileAnalysis;

class ServiceContactListener implements DialogInterface.OnClickListener {
	final AirTicketReturnResignActivity activity;

	ServiceContactListener(AirTicketReturnResignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Unlike ACTION_DIAL, ACTION_CALL starts the call with no further step, which Android
		// allows only when the app holds the CALL_PHONE permission.
		Intent callIntent = new Intent("android.intent.action.CALL",
				Uri.parse("tel:" + "000-00000000"));
		activity.startActivity(callIntent);
		MobileAnalysis.getInstance().addEvent("LianXiKeFu", "");
	}
}
