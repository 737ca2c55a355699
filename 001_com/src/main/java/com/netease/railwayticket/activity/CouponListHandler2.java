/*
 * Moves focus on the coupon list screen by message: a what of 0 focuses the code field and opens
 * the keyboard, and any other value focuses the list and hides the keyboard from the field's
 * window.
 */
package com.netease.railwayticket.activity;

import android.os.Handler;
import android.os.Message;

class CouponListHandler2 extends Handler {
    final CouponListActivity activity;

    CouponListHandler2(CouponListActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            this.activity.couponDialog.edit.requestFocus();
            this.activity.openInputMethod(this.activity.couponDialog.edit);
            return;
        }
        this.activity.listView.requestFocus();
        this.activity.hideKeyboard(this.activity.couponDialog.edit.getWindowToken());
    }
}
