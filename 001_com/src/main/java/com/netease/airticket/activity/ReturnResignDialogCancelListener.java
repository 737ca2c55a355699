package com.netease.airticket.activity;

import android.content.DialogInterface;

class ReturnResignDialogCancelListener implements
		DialogInterface.OnClickListener {
	final AirTicketReturnResignActivity activity;

	ReturnResignDialogCancelListener(AirTicketReturnResignActivity activity) {
		this.activity = activity;
	}

	/**
	 * The click performs no action of its own.
	 */
	public void onClick(DialogInterface dialog, int which) {
	}
}
