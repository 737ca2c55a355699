package com.netease.airticket.activity;

import android.content.DialogInterface;

class AirSetOrderExitDialogListener implements
		DialogInterface.OnClickListener {

	final AirSetOrderActivity activity;
	
	AirSetOrderExitDialogListener(AirSetOrderActivity ac){
		activity = ac;
	}
	
	/**
	 * Any button runs beforeExit first, then closes the screen.
	 */
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.beforeExit();
		activity.finish();
	}

}
