package com.netease.airticket.activity;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {

    final AirSetOrderActivity activity;

    ExitConfirmListener(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Resets the activity's state first, then closes the screen.
        this.activity.resetState();
        this.activity.finish();
    }
}
