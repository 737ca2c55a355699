/*
 * Dialog click listener for the add-contact screen whose handler is empty, so pressing its button
 * runs no code of its own.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

class AddContactCancelListener implements DialogInterface.OnClickListener {
	final AirAddContactActivity activity;

	AddContactCancelListener(AirAddContactActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
	}
}
