/*
 * Handles the server's verification of an Alipay payment. A successful reply whose retdesc is
 * exactly "SUCCESS" toasts success, hides the button group and refreshes the order page. A failed
 * reply toasts its retdesc.
 */
package com.netease.airticket.activity;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;
import com.netease.railwayticket.request.VerifyAlipayRequest.VerifyAlipayResponse;

class VerifyAlipayListener implements RequestListener {
    final AirOrderDetailActivity activity;

    VerifyAlipayListener(AirOrderDetailActivity airOrderDetailActivity) {
        this.activity = airOrderDetailActivity;
    }

    @Override // com.common.async_http.RequestListener
    public void onRequestComplete(BaseResponse result) {
        if (result.isSuccess()) {
            try {
                VerifyAlipayResponse response = (VerifyAlipayResponse) result;
                // Any other retdesc on a successful reply changes nothing, and any exception
                // thrown here is caught and dropped without a message.
                if (response != null && response.getRetdesc().equals("SUCCESS")) {
                    this.activity.showToast("支付成功");
                    this.activity.layout_button_group.setVisibility(8);
                    this.activity.refreshableView.refresh();
                }
            } catch (Exception e) {
            }
        } else {
            this.activity.showToast(result.getRetdesc());
        }
    }
}
