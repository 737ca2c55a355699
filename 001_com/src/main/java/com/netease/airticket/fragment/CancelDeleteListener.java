/*
 * A no-op click handler for the cancel choice of the delete prompt; the fragment and its order
 * lists stay untouched.
 */
package com.netease.airticket.fragment;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final AirOrderFragment fragment;

    CancelDeleteListener(AirOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
