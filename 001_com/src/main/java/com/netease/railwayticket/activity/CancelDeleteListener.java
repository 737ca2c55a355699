/*
 * Dialog click listener for the award list whose onClick does nothing, so a click has only the
 * dialog's default effect.
 */
package com.netease.railwayticket.activity;

import android.content.DialogInterface;

class CancelDeleteListener implements android.content.DialogInterface.OnClickListener {
    private final AwardListActivity activity;

    CancelDeleteListener(AwardListActivity awardListActivity) {
        activity = awardListActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
