package com.netease.airticket.activity;

import android.view.View;

class DismissPopupListener implements View.OnClickListener {

    final AirSetOrderActivity activity;

    DismissPopupListener(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    /**
     * Closes popupDialog, which must already exist when this click arrives.
     */
    public void onClick(View v) {
        this.activity.popupDialog.dismiss();
    }
}
