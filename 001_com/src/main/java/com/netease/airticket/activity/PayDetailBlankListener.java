package com.netease.airticket.activity;

import android.view.View;

class PayDetailBlankListener implements View.OnClickListener {

    final AirSetOrderActivity activity;

    PayDetailBlankListener(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    /**
     * Closes payDetailPopup, which must already exist when this click arrives.
     */
    public void onClick(View v) {
        this.activity.payDetailPopup.dismiss();
    }
}
