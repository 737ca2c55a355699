/*
 * Generic-request version of the coupon-delete reply handler. It reads isSuccess and getRetdesc
 * straight from the base response with no cast, then applies the same steps: hide loading unless
 * finishing, remove owner.ref's coupon and refresh the adapter on success, and toast the
 * description on failure.
 */
package com.netease.railwayticket.activity;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;

class CouponDeleteRequestCallback implements RequestListener {
    final DeleteCouponListener owner;

    CouponDeleteRequestCallback(DeleteCouponListener couponDeleteClickListener) {
        this.owner = couponDeleteClickListener;
    }

    @Override
    public void onRequestComplete(BaseResponse baseResponse) {
        if (!this.owner.activity.isFinishing()) {
            this.owner.activity.dismissLoading();
        }
        if (baseResponse.isSuccess()) {
            if (this.owner.activity.coupons.size() > 0) {
                this.owner.activity.coupons.remove(this.owner.ref.getCoupon());
                this.owner.activity.adapter.setCoupons(this.owner.activity.coupons);
                this.owner.activity.adapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        this.owner.activity.showToast(baseResponse.getRetdesc());
    }
}
