/*
 * Gives the same login reactions as GrabLoginCallback in the reverse order: on login id it applies
 * the intent code before loading coupons, and on failure it finishes the activity.
 */
package com.netease.railwayticket.activity;

import com.netease.huoche.publicservice.LoginHuocheCallBack;

class GrabLoginRetryCallback implements LoginHuocheCallBack {
    final CouponListActivity activity;

    GrabLoginRetryCallback(CouponListActivity activity) {
        this.activity = activity;
    }

    public void on12306LoginSuccess() {
    }

    public void on12306LoginFail(int code, String error) {
        this.activity.finish();
    }

    public void onGet12306LoginId() {
        this.activity.applyIntentCode();
        this.activity.loadCoupons();
    }
}
