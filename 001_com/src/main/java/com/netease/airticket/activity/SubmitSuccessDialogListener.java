package com.netease.airticket.activity;

import android.content.DialogInterface;

class SubmitSuccessDialogListener implements DialogInterface.OnClickListener {
	final AirSubmitSuccessActivity activity;


	SubmitSuccessDialogListener(AirSubmitSuccessActivity paramAirSubmitSuccessActivity) {
		this.activity = paramAirSubmitSuccessActivity;
	}


	/**
	 * The click performs no action of its own; nothing on the activity changes.
	 */
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
	}
}
