/*
 * Dialog button handler for AirStationResutlActivity. Its click leaves the activity unchanged.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

class ReselectFlightClickListener implements DialogInterface.OnClickListener {

	final AirStationResutlActivity activity;
	
	ReselectFlightClickListener(AirStationResutlActivity ac){
		activity = ac;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		
	}

}
