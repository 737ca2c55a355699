/*
 * Dialog button handler that calls saveOrderSettings and then finishes AirSetOrderActivity; the
 * button index is ignored, so any button wired to it leaves the screen.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

class AbandonOrderListener implements android.content.DialogInterface.OnClickListener {

    final AirSetOrderActivity activity;

    AbandonOrderListener(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Same reset-then-finish sequence as ExitConfirmListener.
        this.activity.saveOrderSettings();
        this.activity.finish();
    }
}
