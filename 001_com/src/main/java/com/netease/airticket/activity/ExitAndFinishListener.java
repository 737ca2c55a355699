package com.netease.airticket.activity;

import android.content.DialogInterface;

class ExitAndFinishListener implements android.content.DialogInterface.OnClickListener {

    final AirSetOrderActivity activity;

    ExitAndFinishListener(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Same reset-then-finish sequence as ExitConfirmListener.
        this.activity.resetState();
        this.activity.finish();
    }
}
