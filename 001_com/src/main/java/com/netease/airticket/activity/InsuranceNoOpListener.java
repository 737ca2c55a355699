package com.netease.airticket.activity;

import android.content.DialogInterface;

class InsuranceNoOpListener implements android.content.DialogInterface.OnClickListener {

    final AirSetOrderActivity activity;

    InsuranceNoOpListener(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    /**
     * Left empty: the click changes no state.
     */
    public void onClick(DialogInterface dialog, int which) {
    }
}
