package com.netease.airticket.activity;

import android.content.DialogInterface;

class ErrorDialogOkListener implements
		DialogInterface.OnClickListener {

	final AirSetOrderActivity activity;
	
	ErrorDialogOkListener(AirSetOrderActivity ac){
		activity = ac;
	}
	
	/**
	 * Any button saves the form first, then closes the screen.
	 */
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.saveOrderSettings();
		activity.finish();
	}

}
