/*
 * Opens the phone dialer with the fixed service number when a failed refund offers contact, then
 * records the LianXiKeFu event.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.netease.tech.analysis.MobileAnalysis;

class ReturnFailedContactListener implements DialogInterface.OnClickListener {
	final AirTicketReturnResignActivity activity;

	ReturnFailedContactListener(AirTicketReturnResignActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// ACTION_DIAL only fills in the number in the dialer, so the user still places the call
		// and no phone permission is needed.
		Intent callIntent = new Intent("android.intent.action.DIAL",
				Uri.parse("tel:" + "000-00000000"));
		activity.startActivity(callIntent);
		MobileAnalysis.getInstance().addEvent("LianXiKeFu", "");
	}
}
