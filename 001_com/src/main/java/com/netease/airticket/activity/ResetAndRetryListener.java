package com.netease.airticket.activity;

import android.content.DialogInterface;

class ResetAndRetryListener implements android.content.DialogInterface.OnClickListener {

    final AirSetOrderActivity activity;

    ResetAndRetryListener(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // payFlag is set before resetState, then the order is submitted again.
        this.activity.payFlag = "false";
        this.activity.resetState();
        this.activity.retryOrder();
    }
}
