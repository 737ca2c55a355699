/*
 * Handles the reply to a coupon code exchange on the coupon list screen. Loading and the dialog
 * close either way; success reloads coupons and shows a toast, and failure shows the error with
 * fallback text.
 */
package com.netease.railwayticket.activity;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;

class CouponExchangeCallback2 implements RequestListener {
    final CouponListActivity activity;

    CouponExchangeCallback2(CouponListActivity activity) {
        this.activity = activity;
    }

    public void onRequestComplete(BaseResponse response) {
        this.activity.dismissLoading();
        this.activity.couponDialog.dialog.dismiss();
        if (response.isSuccess()) {
            this.activity.loadCoupons();
            this.activity.showToast("红包兑换成功");
            return;
        }
        this.activity.showErrorToast(response, "兑换失败");
    }
}
