/*
 * Reacts to the login flow for the coupon list. A failed login closes the activity, and receiving
 * the login id loads coupons, then applies the code from the intent; success itself does nothing.
 */
package com.netease.railwayticket.activity;

import com.netease.huoche.publicservice.LoginHuocheCallBack;

class GrabLoginCallback implements LoginHuocheCallBack {
    private final CouponListActivity activity;

    GrabLoginCallback(CouponListActivity couponListActivity) {
        activity = couponListActivity;
    }

    @Override
    public void on12306LoginSuccess() {
    }

    @Override
    public void on12306LoginFail(int i, String str) {
        activity.finish();
    }

    @Override
    public void onGet12306LoginId() {
        activity.loadCoupons();
        activity.applyIntentCode();
    }
}
