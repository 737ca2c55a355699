/*
 * Counterpart of KeyAbandonListener with an empty onClick, so this choice neither saves the form
 * nor closes the order screen.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

class KeyContinueListener implements DialogInterface.OnClickListener {

    final AirSetOrderActivity activity;

    KeyContinueListener(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    /**
     * Left empty: this button changes no order state.
     */
    public void onClick(DialogInterface dialog, int which) {
    }
}
