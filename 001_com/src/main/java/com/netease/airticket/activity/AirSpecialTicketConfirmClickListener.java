/*
 * On a confirm click, updates the date text of AirSpecialTicketActivity and then closes its
 * popupWindow.
 */
package com.netease.airticket.activity;

import android.view.View;

class AirSpecialTicketConfirmClickListener implements View.OnClickListener {

	final AirSpecialTicketActivity activity;
	
	AirSpecialTicketConfirmClickListener(AirSpecialTicketActivity ac){
		activity = ac;
	}
	
	@Override
	public void onClick(View v) {
		// refreshDateText runs before the popup is dismissed.
		activity.refreshDateText();
		activity.popupWindow.dismiss();
	}

}
