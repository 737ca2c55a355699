/*
 * Dialog button handler on the payment-success screen whose onClick has an empty body, so a click
 * changes no state of the activity.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

class ContinuePayListener implements DialogInterface.OnClickListener {
	final AirSubmitSuccessActivity activity;


	ContinuePayListener(AirSubmitSuccessActivity activity) {
		this.activity = activity;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
