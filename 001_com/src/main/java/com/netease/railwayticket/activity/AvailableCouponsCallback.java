/*
 * Does the same loading and refresh cleanup as the typed coupon callback, for a plain
 * RequestListener, and passes the untyped response to handleCouponResponse.
 */
package com.netease.railwayticket.activity;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;

class AvailableCouponsCallback
    implements RequestListener
{
    final SelectCouponActivity activity;

    AvailableCouponsCallback(SelectCouponActivity selectcouponactivity)
    {
        super();
        activity = selectcouponactivity;
    }

    public void onRequestComplete(BaseResponse response)
    {
        activity.dismissLoading();
        // 0 is View.VISIBLE, so the list shows even when the request failed.
        activity.refreshableView.setVisibility(0);
        activity.refreshableView.finishRefresh();
        activity.handleCouponResponse(response);
    }
}
