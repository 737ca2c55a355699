/*
 * Dialog click listener for the coupon list whose onClick does nothing, so a click has only the
 * dialog's default effect.
 */
package com.netease.railwayticket.activity;

import android.content.DialogInterface;

class CancelDeleteListener2 implements android.content.DialogInterface.OnClickListener {
    private final CouponListActivity activity;

    CancelDeleteListener2(CouponListActivity couponListActivity) {
        activity = couponListActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
