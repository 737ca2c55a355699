/*
 * Handles the reply to an available-coupon query for the order screen. The loading indicator is
 * always hidden first; a failed reply shows the server's description, and a successful one records
 * the coupon count on the activity and posts a CouponUpdateRunnable carrying the reply to the
 * activity's handler.
 */
package com.netease.airticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService;
import com.netease.airticket.service.response.NTFQueryAvailableCouponResponse;

class CouponQueryCallback implements NTBaseService.AirServiceListener {

    final AirSetOrderActivity activity;

    CouponQueryCallback(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    public void onRequestComplete(BaseResponse response) {
        onCouponsLoaded((NTFQueryAvailableCouponResponse) response);
    }

    public void onCouponsLoaded(NTFQueryAvailableCouponResponse couponsResponse) {
        this.activity.dismissLoading();
        // A null reply ends silently, while a non-success reply shows its retdesc text; in both
        // cases the count is left unchanged.
        if (couponsResponse == null || !couponsResponse.isSuccess()) {
            if (couponsResponse != null) {
                this.activity.showMessage(couponsResponse.getRetdesc());
            }
            return;
        }
        this.activity.couponCount = couponsResponse.getData().size();
        this.activity.handler.post(new CouponUpdateRunnable(this, couponsResponse));
    }
}
