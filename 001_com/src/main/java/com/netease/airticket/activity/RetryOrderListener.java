package com.netease.airticket.activity;

import android.content.DialogInterface;

class RetryOrderListener implements android.content.DialogInterface.OnClickListener {

    final AirSetOrderActivity activity;

    RetryOrderListener(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Resets state first, so retryOrder starts from the cleared activity.
        this.activity.resetState();
        this.activity.retryOrder();
    }
}
