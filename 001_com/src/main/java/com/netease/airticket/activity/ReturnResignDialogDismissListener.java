package com.netease.airticket.activity;

import android.content.DialogInterface;

class ReturnResignDialogDismissListener implements
		DialogInterface.OnClickListener {
	final AirTicketReturnResignActivity activity;

	ReturnResignDialogDismissListener(AirTicketReturnResignActivity activity) {
		this.activity = activity;
	}

	/**
	 * Clicking runs no code here and leaves activity state unchanged.
	 */
	public void onClick(DialogInterface dialog, int which) {
	}
}
