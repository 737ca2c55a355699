/*
 * Closes the return-and-reschedule screen once the user acknowledges the result, and reports
 * result code -1, which is Activity.RESULT_OK, to the caller.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

class OrderChangedOkListener implements DialogInterface.OnClickListener {
	final AirTicketReturnResignActivity activity;

	OrderChangedOkListener(AirTicketReturnResignActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.setResult(-1);
		activity.finish();
	}
}
