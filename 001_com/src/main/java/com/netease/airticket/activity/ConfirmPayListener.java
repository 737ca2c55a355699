package com.netease.airticket.activity;

import android.content.DialogInterface;

class ConfirmPayListener implements android.content.DialogInterface.OnClickListener {

    final AirSetOrderActivity activity;

    ConfirmPayListener(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Marks payFlag "true" before reset and submit, unlike the retry and close paths.
        this.activity.payFlag = "true";
        this.activity.resetState();
        this.activity.submitOrder();
    }
}
