/*
 * Behaves like SeatResultClickListener: any button press on this dialog sets RESULT_OK (-1) and
 * finishes the seat selection activity.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

class SeatResultCloseListener implements DialogInterface.OnClickListener {
    final AirSelectSeatActivity activity;

    SeatResultCloseListener(AirSelectSeatActivity airSelectSeatActivity) {
        this.activity = airSelectSeatActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.activity.setResult(-1);
        this.activity.finish();
    }
}
