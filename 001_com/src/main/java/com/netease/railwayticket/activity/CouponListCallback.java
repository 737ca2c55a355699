package com.netease.railwayticket.activity;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;
import com.netease.railwayticket.request.GetMyCouponsRequest.GetMyCouponResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class CouponListCallback implements RequestListener {
    final CouponListActivity activity;

    CouponListCallback(CouponListActivity activity2) {
        this.activity = activity2;
    }

    public void onRequestComplete(BaseResponse response) {
        this.activity.getLoadingView().setVisibility(8);
        this.activity.refreshing = false;
        this.activity.refreshLayout.finishRefresh();
        this.activity.hideLoadingIndicator();
        if (response.isSuccess()) {
            List coupons = Arrays.asList(((GetMyCouponResponse) response).getList());
            this.activity.coupons = new ArrayList(coupons);
            this.activity.couponAdapter.setCoupons(this.activity.coupons);
            return;
        }
        this.activity.messageView.setText(response.getRetdesc());
    }
}
