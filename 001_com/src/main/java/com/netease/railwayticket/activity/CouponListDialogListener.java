package com.netease.railwayticket.activity;

import android.content.DialogInterface;

class CouponListDialogListener implements android.content.DialogInterface.OnClickListener {
    private final CouponListActivity activity;

    CouponListDialogListener(CouponListActivity couponListActivity) {
        activity = couponListActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
