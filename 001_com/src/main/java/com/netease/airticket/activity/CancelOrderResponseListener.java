/*
 * Receives the cancel-order reply started by CancelOrderClickListener and reaches the order detail
 * activity through that listener's activity field.
 */
package com.netease.airticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService.AirServiceListener;
import com.netease.airticket.service.response.NTFPayResponse;

class CancelOrderResponseListener implements AirServiceListener {
    final CancelOrderClickListener clickListener;

    CancelOrderResponseListener(CancelOrderClickListener cancelOrderClickListener) {
        this.clickListener = cancelOrderClickListener;
    }

    @Override // com.netease.airticket.service.NTBaseService.AirServiceListener
    public void onRequestComplete(BaseResponse result) {
        handleCancelResponse((NTFPayResponse) result);
    }

    /**
     * Loading is dismissed in every case. On success it toasts a confirmation and re-queries the
     * order through queryOrder2 so the page shows the new state. On failure it toasts the server's
     * retdesc.
     */
    public void handleCancelResponse(NTFPayResponse response) {
        this.clickListener.activity.dismissLoading();
        if (response.isSuccess()) {
            this.clickListener.activity.showToast("取消订单成功");
            this.clickListener.activity.queryOrder2();
            return;
        }
        this.clickListener.activity.showToast(response.getRetdesc());
    }
}
