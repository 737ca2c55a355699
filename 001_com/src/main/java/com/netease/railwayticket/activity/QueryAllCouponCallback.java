/*
 * Handles the air-service coupon query for CouponListActivity. It clears the loading and refresh
 * state, then on success hands the returned list to the activity and its adapter, and on failure
 * shows the server's description as the empty text.
 */
package com.netease.railwayticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService.AirServiceListener;
import com.netease.airticket.service.response.NTFQueryCouponResponse;

class QueryAllCouponCallback implements AirServiceListener {
    final CouponListActivity activity;

    QueryAllCouponCallback(CouponListActivity activity) {
        this.activity = activity;
    }

    public void onRequestComplete(BaseResponse response) {
        // The cast assumes this listener only ever gets coupon-query responses; any other response
        // type throws ClassCastException.
        onQueryCouponResult((NTFQueryCouponResponse) response);
    }

    public void onQueryCouponResult(NTFQueryCouponResponse response) {
        this.activity.showNoCouponHint();
        this.activity.getLoadingView().setVisibility(8);
        this.activity.loading = false;
        this.activity.refreshView.finishRefresh();
        if (response.isSuccess()) {
            // A successful response without data leaves the coupons already shown in place.
            if (response.getData() != null) {
                this.activity.coupons = response.getData().getList();
                this.activity.adapter.setCoupons(this.activity.coupons);
            }
            return;
        }
        this.activity.emptyText.setText(response.getRetdesc());
    }
}
