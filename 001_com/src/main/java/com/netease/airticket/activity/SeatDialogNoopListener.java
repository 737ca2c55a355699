/*
 * Dialog button listener for the seat selection screen with an empty onClick, so pressing this
 * button triggers no code of its own.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

class SeatDialogNoopListener implements DialogInterface.OnClickListener {
    final AirSelectSeatActivity activity;

    SeatDialogNoopListener(AirSelectSeatActivity airSelectSeatActivity) {
        this.activity = airSelectSeatActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
    }
}
