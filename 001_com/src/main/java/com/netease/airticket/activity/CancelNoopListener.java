/*
 * Dialog button listener for the order detail screen. Its onClick is empty, so this button runs no
 * code of its own.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

class CancelNoopListener implements DialogInterface.OnClickListener {
    final AirOrderDetailActivity activity;

    CancelNoopListener(AirOrderDetailActivity airOrderDetailActivity) {
        this.activity = airOrderDetailActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface arg0, int arg1) {
    }
}
