/*
 * Refilters the city list of AirSpecialTicketActivity from fromToEditText after each text change.
 * The before and during callbacks do nothing.
 */
package com.netease.airticket.activity;

import android.text.Editable;
import android.text.TextWatcher;

class AirSpecialTicketSearchWatcher implements TextWatcher {

	final AirSpecialTicketActivity activity;
	
	AirSpecialTicketSearchWatcher(AirSpecialTicketActivity ac){
		activity = ac;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// The text is read from fromToEditText, not from s.
		AirSpecialTicketActivity.callFilterCities(activity, activity.fromToEditText);
	}
}
