package com.netease.railwayticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService.AirServiceListener;
import com.netease.airticket.service.response.NTFQueryCouponResponse;

class QueryCouponListener implements AirServiceListener {
    final CouponListActivity activity;

    QueryCouponListener(CouponListActivity activity2) {
        this.activity = activity2;
    }

    public void onRequestComplete(BaseResponse response) {
        onQueryCouponResult((NTFQueryCouponResponse) response);
    }

    public void onQueryCouponResult(NTFQueryCouponResponse response) {
        this.activity.hideLoadingIndicator();
        this.activity.getLoadingView().setVisibility(8);
        this.activity.refreshing = false;
        this.activity.refreshLayout.finishRefresh();
        if (response.isSuccess()) {
            if (response.getData() != null) {
                this.activity.coupons = response.getData().getList();
                this.activity.couponAdapter.setCoupons(this.activity.coupons);
            }
            return;
        }
        this.activity.messageView.setText(response.getRetdesc());
    }
}
