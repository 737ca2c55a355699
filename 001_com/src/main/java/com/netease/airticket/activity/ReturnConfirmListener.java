/*
 * Confirms a refund: any button of the dialog that carries this listener calls submitReturn on the
 * activity, whatever the which index.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

class ReturnConfirmListener implements
		DialogInterface.OnClickListener {
	final AirTicketReturnResignActivity activity;

	ReturnConfirmListener(AirTicketReturnResignActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.submitReturn();
	}
}
