package com.netease.airticket.activity;

import android.content.DialogInterface;

class SeatSoldOkListener implements android.content.DialogInterface.OnClickListener {

    final AirSetOrderActivity activity;

    SeatSoldOkListener(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // submitSuccess is set before the form is saved, then the flights of the route are searched again.
        this.activity.submitSuccess = "false";
        this.activity.saveOrderSettings();
        this.activity.researchFlights();
    }
}
