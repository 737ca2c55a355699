/*
 * A no-op button handler for the refund-failed alert; pressing it leaves the activity's state
 * untouched.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

class ReturnFailedOkListener implements DialogInterface.OnClickListener {
	final AirTicketReturnResignActivity activity;

	ReturnFailedOkListener(AirTicketReturnResignActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
