/*
 * Receives the coupon-list response for CouponListActivity. It first ends the loading and
 * pull-to-refresh state. On success it fills the activity's list and adapter; on failure it puts
 * the server's message into the empty-state text.
 */
package com.netease.railwayticket.activity;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;
import com.netease.railwayticket.request.GetMyCouponsRequest.GetMyCouponResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class MyCouponsCallback implements RequestListener {
    final CouponListActivity activity;

    MyCouponsCallback(CouponListActivity activity) {
        this.activity = activity;
    }

    public void onRequestComplete(BaseResponse response) {
        this.activity.getLoadingView().setVisibility(8);
        this.activity.loading = false;
        this.activity.refreshView.finishRefresh();
        this.activity.showNoCouponHint();
        if (response.isSuccess()) {
            // Copying into an ArrayList gives the activity a list that can be resized; the list
            // from Arrays.asList has a fixed size and is backed by the response array.
            List coupons = Arrays.asList(((GetMyCouponResponse) response).getList());
            this.activity.coupons = new ArrayList(coupons);
            this.activity.adapter.setCoupons(this.activity.coupons);
            return;
        }
        this.activity.emptyText.setText(response.getRetdesc());
    }
}
