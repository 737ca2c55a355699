package com.netease.airticket.activity;

import android.content.DialogInterface;

class ContinuePayListener implements DialogInterface.OnClickListener {
	final AirSubmitSuccessActivity activity;


	ContinuePayListener(AirSubmitSuccessActivity paramAirSubmitSuccessActivity) {
		this.activity = paramAirSubmitSuccessActivity;
	}


	/**
	 * The click performs no action of its own; nothing on the activity changes.
	 */
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
	}
}
