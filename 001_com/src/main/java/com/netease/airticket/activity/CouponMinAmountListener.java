/*
 * Placeholder listener for a dialog button on the order screen; onClick is empty, so the click
 * leaves every order field as it was.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

class CouponMinAmountListener implements DialogInterface.OnClickListener {

    final AirSetOrderActivity activity;

    CouponMinAmountListener(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    /**
     * Left empty: this button leaves the order untouched.
     */
    public void onClick(DialogInterface dialog, int which) {
    }
}
