/*
 * Shows the wallet balance when the balance query returns. On success it writes the amount and
 * shows one of two layouts, depending on whether the wallet is activated. On failure it hides both
 * layouts and shows the server's message as a toast.
 */
package com.netease.railwayticket.activity;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;
import com.netease.railwayticket.request.QueryBalanceRequest;

class BalanceCallback
    implements RequestListener
{
    final MyWalletActivity activity;

    BalanceCallback(MyWalletActivity mywalletactivity)
    {
        super();
        activity = mywalletactivity;
    }

    public void onRequestComplete(BaseResponse response)
    {
        activity.hideProgress();
        if(response.isSuccess())
        {
            // Both layouts are set to GONE (8) first, so only the one chosen below becomes
            // visible.
            activity.enabledLayout.setVisibility(8);
            activity.disabledLayout.setVisibility(8);
            QueryBalanceRequest.QueryBalanceResponse querybalanceresponse = (QueryBalanceRequest.QueryBalanceResponse)response;
            // The value is prefixed with the yuan sign, so a getObject of 12.5 displays as ¥12.5.
            activity.balanceText.setText((new StringBuilder("\u00a5")).append(querybalanceresponse.getObject()).toString());
            if(querybalanceresponse.isActivated())
                activity.enabledLayout.setVisibility(0);
            else
                activity.disabledLayout.setVisibility(0);
        } else
        {
            activity.enabledLayout.setVisibility(8);
            activity.disabledLayout.setVisibility(8);
            // Both layouts stay hidden on failure, so only the toast tells the user what happened.
            activity.showToast(response.getRetdesc());
        }
    }
}
