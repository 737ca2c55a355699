/*
 * On any item click, redraws the city grid of AirSpecialTicketActivity through cityGridAdapter.
 * The clicked item and position are not used.
 */
package com.netease.airticket.activity;

import android.view.View;
import android.widget.AdapterView;

class AirSpecialTicketItemNotifyListener implements AdapterView.OnItemClickListener {

	final AirSpecialTicketActivity activity;
	
	AirSpecialTicketItemNotifyListener(AirSpecialTicketActivity ac){
		activity = ac;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		activity.cityGridAdapter.notifyDataSetChanged();
	}

}
