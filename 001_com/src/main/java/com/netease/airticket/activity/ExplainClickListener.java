/*
 * Dialog button handler for the return-and-reschedule screen; its onClick body is empty, so a
 * click alters nothing in the activity.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

class ExplainClickListener implements
		DialogInterface.OnClickListener {
	final AirTicketReturnResignActivity activity;

	ExplainClickListener(AirTicketReturnResignActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
