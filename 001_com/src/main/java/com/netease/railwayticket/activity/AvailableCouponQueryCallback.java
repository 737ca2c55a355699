/*
 * Ends a pull-to-refresh load of usable coupons for the coupon picker. It hides the loading
 * indicator, shows and settles the refreshable view, and hands the typed response to the activity.
 */
package com.netease.railwayticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService;
import com.netease.airticket.service.response.NTFQueryAvailableCouponResponse;

class AvailableCouponQueryCallback
    implements NTBaseService.AirServiceListener
{
    final SelectCouponActivity activity;

    AvailableCouponQueryCallback(SelectCouponActivity selectcouponactivity)
    {
        super();
        activity = selectcouponactivity;
    }

    public void onRequestComplete(BaseResponse response)
    {
        handleAvailableCoupons((NTFQueryAvailableCouponResponse)response);
    }

    public void handleAvailableCoupons(NTFQueryAvailableCouponResponse ntfqueryavailablecouponresponse)
    {
        activity.dismissLoading();
        // 0 is View.VISIBLE, so the view is shown on both success and failure before the response
        // is handled.
        activity.refreshableView.setVisibility(0);
        activity.refreshableView.finishRefresh();
        // Success and errors are not told apart here; handleCouponResponse receives the response
        // either way.
        activity.handleCouponResponse(ntfqueryavailablecouponresponse);
    }
}
