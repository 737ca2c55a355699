package com.netease.airticket.activity;

import android.content.DialogInterface;

class ReminderDismissListener implements DialogInterface.OnClickListener {

    final AirSetOrderActivity activity;

    ReminderDismissListener(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    /**
     * Left empty: this button leaves the order untouched.
     */
    public void onClick(DialogInterface dialog, int which) {
    }
}
