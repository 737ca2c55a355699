package com.netease.airticket.activity;

import android.content.DialogInterface;

class PeisongTypeSelectListener implements DialogInterface.OnClickListener {

    final AirSetOrderActivity activity;

    PeisongTypeSelectListener(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped row's position, so it indexes peisongTypes directly and the label
        // shows that entry.
        this.activity.peisongTypeIndex = which;
        this.activity.text_peisong_type.setText(this.activity.peisongTypes[this.activity.peisongTypeIndex]);
    }
}
