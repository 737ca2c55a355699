package com.netease.railwayticket.activity;

import android.os.Handler;
import android.os.Message;

class CouponHandler extends Handler {
    final CouponListActivity activity;

    CouponHandler(CouponListActivity activity2) {
        this.activity = activity2;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            this.activity.exchangeDialog.editText.requestFocus();
            this.activity.openInputMethod(this.activity.exchangeDialog.editText);
            return;
        }
        this.activity.searchInput.requestFocus();
        this.activity.hideKeyboard(this.activity.exchangeDialog.editText.getWindowToken());
    }
}
