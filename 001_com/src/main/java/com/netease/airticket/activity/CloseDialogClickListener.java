/*
 * View click listener that dismisses the order detail activity's payDetailPopup, so that field
 * must already be set when the click arrives.
 */
package com.netease.airticket.activity;

import android.view.View;

class CloseDialogClickListener implements View.OnClickListener {
    final AirOrderDetailActivity activity;

    CloseDialogClickListener(AirOrderDetailActivity airOrderDetailActivity) {
        this.activity = airOrderDetailActivity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View arg0) {
        this.activity.payDetailPopup.dismiss();
    }
}
