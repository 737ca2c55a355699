package com.netease.airticket.fragment;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final AirOrderFragment fragment;

    CancelClickListener(AirOrderFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Nothing is done here; the order stays and the list is unchanged.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
