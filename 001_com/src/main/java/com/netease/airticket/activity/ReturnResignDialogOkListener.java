package com.netease.airticket.activity;

import android.content.DialogInterface;

class ReturnResignDialogOkListener implements DialogInterface.OnClickListener {
	final AirTicketReturnResignActivity activity;

	ReturnResignDialogOkListener(AirTicketReturnResignActivity activity) {
		this.activity = activity;
	}

	/**
	 * The click runs no code of its own here.
	 */
	public void onClick(DialogInterface dialog, int which) {
	}
}
