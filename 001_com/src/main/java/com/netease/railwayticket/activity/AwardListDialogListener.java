package com.netease.railwayticket.activity;

import android.content.DialogInterface;

class AwardListDialogListener implements android.content.DialogInterface.OnClickListener {
    private final AwardListActivity activity;

    AwardListDialogListener(AwardListActivity awardListActivity) {
        activity = awardListActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
