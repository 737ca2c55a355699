/*
 * Handles the reply to a coupon code assignment on the coupon list screen. It closes the loading
 * view and the code dialog in both cases, then either reloads coupons and confirms or shows the
 * error with fixed fallback text.
 */
package com.netease.railwayticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService.AirServiceListener;
import com.netease.airticket.service.response.NTFAssignCouponResponse;

class AssignCodeCallback implements AirServiceListener {
    final CouponListActivity activity;

    AssignCodeCallback(CouponListActivity activity) {
        this.activity = activity;
    }

    public void onRequestComplete(BaseResponse response) {
        // Assumes the service hands back an assign-coupon response; any other response type fails
        // the cast with ClassCastException.
        onAssignCouponResult((NTFAssignCouponResponse) response);
    }

    public void onAssignCouponResult(NTFAssignCouponResponse response) {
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
