/*
 * Passes the city tapped in a list on AirSpecialTicketActivity to its onCitySelected.
 */
package com.netease.airticket.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.netease.airticket.model.reference.NTFAirportCityRef;

class AirSpecialTicketCityItemClickListener implements AdapterView.OnItemClickListener {

	final AirSpecialTicketActivity activity;
	
	AirSpecialTicketCityItemClickListener(AirSpecialTicketActivity ac){
		activity = ac;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reading the adapter from parent makes position index the same adapter that the tapped
		// list shows.
		ListAdapter adapter = (ListAdapter) parent.getAdapter();
		Object item = adapter.getItem(position);
		// Null items are ignored, and any other item must be an NTFAirportCityRef or the cast
		// throws.
		if(item != null){
			NTFAirportCityRef data = (NTFAirportCityRef) item; 
			activity.onCitySelected(data);
		}
	}

}
