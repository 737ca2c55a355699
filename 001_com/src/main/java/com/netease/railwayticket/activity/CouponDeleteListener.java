/*
 * Receives the reply to a coupon-delete request made from a DeleteCouponListener. It hides the
 * activity's loading indicator unless the activity is finishing. On success it removes the clicked
 * coupon, taken from owner.ref, from the coupon list and pushes the list back into the adapter. On
 * failure it toasts the server's description.
 */
package com.netease.railwayticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService.AirServiceListener;
import com.netease.airticket.service.response.NTFCouponDeleteResponse;

class CouponDeleteListener implements AirServiceListener {
    final DeleteCouponListener owner;

    CouponDeleteListener(DeleteCouponListener couponDeleteClickListener) {
        this.owner = couponDeleteClickListener;
    }

    @Override
    public void onRequestComplete(BaseResponse baseResponse) {
        handleResponse((NTFCouponDeleteResponse) baseResponse);
    }

    public void handleResponse(NTFCouponDeleteResponse nTFCouponDeleteResponse) {
        if (!this.owner.activity.isFinishing()) {
            this.owner.activity.dismissLoading();
        }
        if (nTFCouponDeleteResponse.isSuccess()) {
            // An empty list skips both the removal and the adapter refresh.
            if (this.owner.activity.coupons.size() > 0) {
                this.owner.activity.coupons.remove(this.owner.ref.getCoupon());
                this.owner.activity.adapter.setCoupons(this.owner.activity.coupons);
                this.owner.activity.adapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        this.owner.activity.showToast(nTFCouponDeleteResponse.getRetdesc());
    }
}
