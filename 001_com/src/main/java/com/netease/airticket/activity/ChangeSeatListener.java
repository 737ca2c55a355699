package com.netease.airticket.activity;

import android.content.DialogInterface;

class ChangeSeatListener implements android.content.DialogInterface.OnClickListener {

    final AirSetOrderActivity activity;

    ChangeSeatListener(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Resets state first, then the flights of the route are searched again.
        this.activity.saveOrderSettings();
        this.activity.researchFlights();
    }
}
