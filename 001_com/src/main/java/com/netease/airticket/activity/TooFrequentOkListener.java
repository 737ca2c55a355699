/*
 * A no-op handler for the too-frequent alert; its button press changes nothing on the activity.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

class TooFrequentOkListener implements
		DialogInterface.OnClickListener {
	final AirTicketReturnResignActivity activity;

	TooFrequentOkListener(AirTicketReturnResignActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
