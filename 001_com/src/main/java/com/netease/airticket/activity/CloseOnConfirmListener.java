package com.netease.airticket.activity;

import android.content.DialogInterface;

class CloseOnConfirmListener implements android.content.DialogInterface.OnClickListener {

    final boolean closeOnConfirm;

    final AirSetOrderActivity activity;

    CloseOnConfirmListener(AirSetOrderActivity airSetOrderActivity, boolean z) {
        this.activity = airSetOrderActivity;
        this.closeOnConfirm = z;
    }

    public void onClick(DialogInterface dialog, int which) {
        // When closeOnConfirm is false the click does nothing. Otherwise payFlag becomes "false"
        // before reset, and the screen closes.
        if (this.closeOnConfirm) {
            this.activity.payFlag = "false";
            this.activity.resetState();
            this.activity.finish();
        }
    }
}
