/*
 * Handles the pay-submission response for the activity behind PayCallback, choosing one of four
 * outcomes after dismissing loading.
 */
package com.netease.airticket.activity;

import com.common.async_http.BaseResponse;
import com.common.util.CommonUtil;
import com.netease.airticket.service.NTBaseService;
import com.netease.airticket.service.response.NTFPayResponse;

class PayRetryListener implements NTBaseService.AirServiceListener {

    final PayCallback parent;

    PayRetryListener(PayCallback payRequestListener) {
        this.parent = payRequestListener;
    }

    public void onRequestComplete(BaseResponse response) {
        // The cast assumes the service always hands this listener an NTFPayResponse.
        onPayResponse((NTFPayResponse) response);
    }

    public void onPayResponse(NTFPayResponse response) {
        this.parent.activity.dismissLoading();
        // On success, order settings are saved before the submit-success screen opens.
        if (response != null && response.isSuccess()) {
            this.parent.activity.saveOrderSettings();
            this.parent.activity.startSubmitSuccess();
        } else if (response == null || response.getRetcode() != 201) {
            if (response != null) {
                this.parent.activity.showErrorDialog(response.getRetdesc(), false);
            } else {
                this.parent.activity.showErrorDialog("提交订单失败，请稍后再试", false);
            }
        } else if (CommonUtil.isNotEmpty(this.parent.activity.gorderId)) {
            this.parent.activity.saveOrderSettings();
            this.parent.activity.openOrderDetail(this.parent.activity.gorderId);
        }
    }
}
