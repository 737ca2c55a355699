/*
 * Dialog button listener for the order screen whose onClick has no body, so pressing the button
 * runs no code and changes nothing on the order.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

class ContinueFillListener implements android.content.DialogInterface.OnClickListener {

    final AirSetOrderActivity activity;

    ContinueFillListener(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    /**
     * Left empty: the click changes no state.
     */
    public void onClick(DialogInterface dialog, int which) {
    }
}
