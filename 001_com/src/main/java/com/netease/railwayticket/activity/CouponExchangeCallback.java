/*
 * Receives the result of a coupon exchange request for SelectCouponActivity. On success it reloads
 * the available coupons and shows a toast; on failure it shows an error toast built from the
 * response.
 */
package com.netease.railwayticket.activity;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;

class CouponExchangeCallback
    implements RequestListener
{
    final SelectCouponActivity activity;

    CouponExchangeCallback(SelectCouponActivity selectcouponactivity)
    {
        super();
        activity = selectcouponactivity;
    }

    public void onRequestComplete(BaseResponse response)
    {
        // These two steps run before the branch, so the loading state ends and the dialog closes
        // on either outcome.
        activity.dismissLoading();
        activity.exchangeDialog.dialog.dismiss();
        if(response.isSuccess())
        {
            activity.loadAvailableCoupons();
            activity.showToast("\u7EA2\u5305\u5151\u6362\u6210\u529F");
        } else
        {
            activity.showErrorToast(response, "\u5151\u6362\u5931\u8D25");
        }
    }
}
