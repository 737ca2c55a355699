package com.netease.railwayticket.activity;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;

class ExchangeResultCallback implements RequestListener {
    final CouponListActivity activity;

    ExchangeResultCallback(CouponListActivity activity2) {
        this.activity = activity2;
    }

    public void onRequestComplete(BaseResponse response) {
        this.activity.dismissLoading();
        this.activity.exchangeDialog.dialog.dismiss();
        if (response.isSuccess()) {
            this.activity.reloadCoupons();
            this.activity.showToast("红包兑换成功");
            return;
        }
        this.activity.showErrorToast(response, "兑换失败");
    }
}
