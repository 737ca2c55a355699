/*
 * Handler for an AirSetOrderActivity dialog button that needs no action of its own; it only stores
 * the activity it was built with.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

class AdultInfantOkListener implements android.content.DialogInterface.OnClickListener {

    final AirSetOrderActivity activity;

    AdultInfantOkListener(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    /**
     * Left empty: the click changes no state.
     */
    public void onClick(DialogInterface dialog, int which) {
    }
}
