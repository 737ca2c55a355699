/*
 * Handles the payment response of the order screen. On success it saves the form, stores an order
 * count of 1 in TravelCache and opens the success screen. Retcode 201 with a known gorderId saves
 * the form and opens that order's details. Any other outcome, including a null response, resends
 * the same payParam through PayRetryListener.
 */
package com.netease.airticket.activity;

import com.common.async_http.BaseResponse;
import com.common.util.CommonUtil;
import com.netease.airticket.service.NTBaseService;
import com.netease.airticket.service.NTFOrderTicketService;
import com.netease.airticket.service.param.NTFPayParam;
import com.netease.airticket.service.response.NTFPayResponse;

import unnamed.TravelCache;

class PayCallback implements NTBaseService.AirServiceListener {

    final AirSetOrderActivity activity;

    final NTFPayParam payParam;

    PayCallback(AirSetOrderActivity airSetOrderActivity, NTFPayParam nTFPayParam) {
        this.activity = airSetOrderActivity;
        this.payParam = nTFPayParam;
    }

    public void onRequestComplete(BaseResponse response) {
        onPayResponse((NTFPayResponse) response);
    }

    public void onPayResponse(NTFPayResponse response) {
        // Loading is dismissed first, whichever branch follows.
        this.activity.dismissLoading();
        if (response != null && response.isSuccess()) {
            this.activity.saveOrderSettings();
            TravelCache.getInstance().saveFeijiOrderCount(1);
            this.activity.startSubmitSuccess();
        } else if (response == null || response.getRetcode() != 201) {
            // Any other failure: send the payment request once more
            NTFOrderTicketService.getInstance().pay(this.payParam, new PayRetryListener(this));
        } else if (CommonUtil.isNotEmpty(this.activity.gorderId)) {
            // Reached only for retcode 201 with a non-empty gorderId; with retcode 201 and an
            // empty gorderId, nothing follows the dismissed loading.
            this.activity.saveOrderSettings();
            this.activity.openOrderDetail(this.activity.gorderId);
        }
    }
}
