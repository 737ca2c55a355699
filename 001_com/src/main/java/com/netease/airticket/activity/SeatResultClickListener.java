/*
 * Dialog button listener that ends the seat selection screen with RESULT_OK (-1), so the caller
 * receives a success result whichever button index was pressed.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

class SeatResultClickListener implements DialogInterface.OnClickListener {
    final AirSelectSeatActivity activity;

    SeatResultClickListener(AirSelectSeatActivity airSelectSeatActivity) {
        this.activity = airSelectSeatActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface arg0, int arg1) {
        this.activity.setResult(-1);
        this.activity.finish();
    }
}
