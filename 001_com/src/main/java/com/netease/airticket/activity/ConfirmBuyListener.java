package com.netease.airticket.activity;

import android.content.DialogInterface;

class ConfirmBuyListener implements android.content.DialogInterface.OnClickListener {

    final AirSetOrderActivity activity;

    ConfirmBuyListener(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Marks submitSuccess "true" before saving the form and paying, unlike the retry and close paths.
        this.activity.submitSuccess = "true";
        this.activity.saveOrderSettings();
        this.activity.pay();
    }
}
