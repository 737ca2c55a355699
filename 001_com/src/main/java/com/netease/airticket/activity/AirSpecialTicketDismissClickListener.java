/*
 * Closes the filter popup of AirSpecialTicketActivity on click, the same action as
 * AirSpecialTicketCloseClickListener.
 */
package com.netease.airticket.activity;

import android.view.View;

class AirSpecialTicketDismissClickListener implements View.OnClickListener {

	final AirSpecialTicketActivity activity;
	
	AirSpecialTicketDismissClickListener(AirSpecialTicketActivity ac){
		activity = ac;
	}
	
	@Override
	public void onClick(View v) {
		activity.filterPopup.dismiss();
	}

}
