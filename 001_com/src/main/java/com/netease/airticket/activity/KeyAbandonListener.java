/*
 * Dialog button listener that, for any button, calls saveOrderSettings and then finish on the
 * order screen, the same pair that ErrorDialogOkListener runs.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

class KeyAbandonListener implements DialogInterface.OnClickListener {

    final AirSetOrderActivity activity;

    KeyAbandonListener(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Resets the activity's state first, then closes the screen.
        this.activity.saveOrderSettings();
        this.activity.finish();
    }
}
