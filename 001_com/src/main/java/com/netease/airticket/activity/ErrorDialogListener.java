package com.netease.airticket.activity;

import android.content.DialogInterface;

class ErrorDialogListener implements android.content.DialogInterface.OnClickListener {

    final boolean closeOnConfirm;

    final AirSetOrderActivity activity;

    ErrorDialogListener(AirSetOrderActivity airSetOrderActivity, boolean z) {
        this.activity = airSetOrderActivity;
        this.closeOnConfirm = z;
    }

    public void onClick(DialogInterface dialog, int which) {
        // When closeOnConfirm is false the click does nothing. Otherwise submitSuccess becomes "false"
        // before the form is saved, and the screen closes.
        if (this.closeOnConfirm) {
            this.activity.submitSuccess = "false";
            this.activity.saveOrderSettings();
            this.activity.finish();
        }
    }
}
