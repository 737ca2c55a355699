package com.netease.airticket.activity;

import android.content.DialogInterface;

class ReturnResignDialogIgnoreListener implements DialogInterface.OnClickListener {
	final AirTicketReturnResignActivity activity;

	ReturnResignDialogIgnoreListener(AirTicketReturnResignActivity activity) {
		this.activity = activity;
	}

	/**
	 * Clicking performs no action; no activity state changes.
	 */
	public void onClick(DialogInterface dialog, int which) {
	}
}
