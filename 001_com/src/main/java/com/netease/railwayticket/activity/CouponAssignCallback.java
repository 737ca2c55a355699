/*
 * Handles the result of redeeming a coupon code. It closes the loading indicator and the exchange
 * dialog on every outcome. On success it shows a toast and reloads the usable coupons; otherwise
 * it shows an error toast.
 */
package com.netease.railwayticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService;
import com.netease.airticket.service.response.NTFAssignCouponResponse;

class CouponAssignCallback
    implements NTBaseService.AirServiceListener
{
    final SelectCouponActivity activity;

    CouponAssignCallback(SelectCouponActivity selectcouponactivity)
    {
        super();
        activity = selectcouponactivity;
    }

    public void onRequestComplete(BaseResponse response)
    {
        handleAssignResponse((NTFAssignCouponResponse)response);
    }

    public void handleAssignResponse(NTFAssignCouponResponse ntfassigncouponresponse)
    {
        activity.dismissLoading();
        // The dialog closes even on failure, so the user must reopen it to enter the code again.
        activity.exchangeDialog.dialog.dismiss();
        if(ntfassigncouponresponse.isSuccess())
        {
            activity.showToast("\u7EA2\u5305\u5151\u6362\u6210\u529F");
            // The list is reloaded so that the redeemed coupon appears; that reload ends in
            // AvailableCouponQueryCallback.
            activity.loadAvailableCoupons();
        } else
        {
            // The second argument is the text showErrorToast receives together with the response
            // for a failed redemption.
            activity.showErrorToast(ntfassigncouponresponse, "\u5151\u6362\u5931\u8D25");
        }
    }
}
