package com.netease.railwayticket.activity;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;

class RedeemResultCallback
    implements RequestListener
{
    final SelectCouponActivity activity;

    RedeemResultCallback(SelectCouponActivity selectcouponactivity)
    {
        super();
        activity = selectcouponactivity;
    }

    public void onRequestComplete(BaseResponse response)
    {
        // The loading view and the dialog close in both cases; on success the coupon list reloads
        // before the toast.
        activity.dismissLoading();
        activity.redeemDialog.dialog.dismiss();
        if(response.isSuccess())
        {
            activity.reloadCoupons();
            activity.showToast("\u7EA2\u5305\u5151\u6362\u6210\u529F");
        } else
        {
            activity.showErrorToast(response, "\u5151\u6362\u5931\u8D25");
        }
    }
}
