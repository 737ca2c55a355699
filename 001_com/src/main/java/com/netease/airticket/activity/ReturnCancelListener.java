/*
 * Dialog button handler for the return-and-reschedule screen whose empty onClick leaves the
 * screen's state unchanged.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

class ReturnCancelListener implements
		DialogInterface.OnClickListener {
	final AirTicketReturnResignActivity activity;

	ReturnCancelListener(AirTicketReturnResignActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
