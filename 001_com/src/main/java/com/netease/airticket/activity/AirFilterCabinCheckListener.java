/*
 * Handles a cabin checkbox change by passing it to the activity's onAirlineFilterChecked handler.
 * It then refreshes the total-flights label from countFlights over the activity's flight list.
 */
package com.netease.airticket.activity;

import android.widget.CompoundButton;

class AirFilterCabinCheckListener implements CompoundButton.OnCheckedChangeListener {

    final AirFilterActivity activity;
    
    AirFilterCabinCheckListener(AirFilterActivity act) {
        this.activity = act;
    }

    @Override
    public void onCheckedChanged(final CompoundButton button,
            final boolean isChecked) {
        activity.onAirlineFilterChecked(button, isChecked);

        activity.flightCountText.setText("共" + activity.countFlights(activity.flightList) + "条航班");
    }

}
