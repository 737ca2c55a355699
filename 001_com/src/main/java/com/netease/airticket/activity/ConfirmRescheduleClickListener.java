/*
 * Handles the dialog button that confirms a reschedule. A user who is not logged in is sent to
 * NTESLoginActivity for a result with request code 4101. Otherwise the activity submits the
 * reschedule.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.netease.railwayticket.activity.NTESLoginActivity;
import com.netease.railwayticket.context.AppContext;

class ConfirmRescheduleClickListener implements
		DialogInterface.OnClickListener {

	final AirStationResutlActivity activity; 
	
	ConfirmRescheduleClickListener(AirStationResutlActivity ac){
		activity = ac;
	}
	
	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		if (!AppContext.getInstance().isLoggedIn()) {
			Intent intent = new Intent(activity, NTESLoginActivity.class);
			activity.startActivityForResult(intent, 4101);
		}else{
			activity.submitReschedule();
		}
	}

}
