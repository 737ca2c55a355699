package com.netease.airticket.activity;

import android.content.DialogInterface;

class ConfirmNoOpListener implements android.content.DialogInterface.OnClickListener {

    final AirSetOrderActivity activity;

    ConfirmNoOpListener(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    /**
     * Left empty: the click changes no state.
     */
    public void onClick(DialogInterface dialog, int which) {
    }
}
