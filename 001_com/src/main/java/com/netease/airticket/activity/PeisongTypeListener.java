package com.netease.airticket.activity;

import android.content.DialogInterface;

class PeisongTypeListener implements DialogInterface.OnClickListener {

    final AirSetOrderActivity activity;

    PeisongTypeListener(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row's position, so it indexes deliveryTypes directly and the label
        // shows that entry.
        this.activity.deliveryType = which;
        this.activity.text_peisong_type.setText(this.activity.deliveryTypes[this.activity.deliveryType]);
    }
}
