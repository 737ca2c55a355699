/*
 * Handles the pay request reply, and loading is always dismissed. On success, a non-empty data
 * string goes to startPayment together with the stored selectedPayIndex, while an empty one toasts
 * a payment-address error. A failed reply toasts the server's retdesc.
 */
package com.netease.airticket.activity;

import com.common.async_http.BaseResponse;
import com.common.util.CommonUtil;
import com.netease.airticket.service.NTBaseService.AirServiceListener;
import com.netease.airticket.service.response.NTFPayResponse;

class PayResponseListener implements AirServiceListener {
    final PayOptionClickListener clickListener;

    PayResponseListener(PayOptionClickListener payOptionClickListener) {
        this.clickListener = payOptionClickListener;
    }

    @Override // com.netease.airticket.service.NTBaseService.AirServiceListener
    public void onRequestComplete(BaseResponse result) {
        handlePayResponse((NTFPayResponse) result);
    }

    public void handlePayResponse(NTFPayResponse response) {
        this.clickListener.activity.dismissLoading();
        if (response.isSuccess()) {
            if (CommonUtil.isNotEmpty(response.getData())) {
                // selectedPayIndex is read from the activity rather than passed with the reply. It
                // is therefore the value PayOptionClickListener last stored there.
                this.clickListener.activity.startPayment(this.clickListener.activity.selectedPayIndex, response.getData());
                return;
            } else {
                this.clickListener.activity.showToast("支付地址错误，请您重新支付");
                return;
            }
        }
        this.clickListener.activity.showToast(response.getRetdesc());
    }
}
