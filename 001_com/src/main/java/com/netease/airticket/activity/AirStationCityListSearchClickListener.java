/*
 * Opens AirStationSearchActivity for a result with request code 1111, passing the list's cityIndex
 * as the "index" extra.
 */
package com.netease.airticket.activity;

import android.content.Intent;
import android.view.View;

class AirStationCityListSearchClickListener implements View.OnClickListener {

	final AirStationCityListActivity activity;
	
	AirStationCityListSearchClickListener(AirStationCityListActivity ac){
		activity = ac;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AirStationSearchActivity.class);
		intent.putExtra("index", activity.cityIndex);
		activity.startActivityForResult(intent, 1111);
	}

}
