/*
 * Closes the filter popup of AirSpecialTicketActivity when the view it listens to is clicked.
 */
package com.netease.airticket.activity;

import android.view.View;

class AirSpecialTicketCloseClickListener implements View.OnClickListener {

	final AirSpecialTicketActivity activity;
	
	AirSpecialTicketCloseClickListener(AirSpecialTicketActivity ac){
		activity = ac;
	}
	
	@Override
	public void onClick(View v) {
		activity.filterPopup.dismiss();
	}

}
