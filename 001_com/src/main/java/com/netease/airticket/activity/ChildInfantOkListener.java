/*
 * Acknowledgement handler for an AirSetOrderActivity dialog; the press triggers nothing, and the
 * activity reference is kept only as a field.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

class ChildInfantOkListener implements android.content.DialogInterface.OnClickListener {

    final AirSetOrderActivity activity;

    ChildInfantOkListener(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    /**
     * Left empty: the click changes no state.
     */
    public void onClick(DialogInterface dialog, int which) {
    }
}
