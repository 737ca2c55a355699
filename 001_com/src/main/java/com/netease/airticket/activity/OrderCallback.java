/*
 * Receives the order-submit response and, together with AnimationEndListener, handles it only
 * after the order dialog's animation has ended. The response is handled at once if animationEnded
 * is set; otherwise it is stored in orderResponse and responseReady is raised.
 */
package com.netease.airticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService;
import com.netease.airticket.service.response.NTFOrderResponse;

class OrderCallback implements NTBaseService.AirServiceListener {

    final AirSetOrderActivity activity;

    OrderCallback(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    public void onRequestComplete(BaseResponse response) {
        // The cast assumes the service delivers an NTFOrderResponse for this request.
        onOrderResponse((NTFOrderResponse) response);
    }

    public void onOrderResponse(NTFOrderResponse response) {
        if (this.activity.animationEnded) {
            this.activity.handleOrderResponse(response);
            return;
        }
        // Hold the result until the dialog animation has finished
        this.activity.orderResponse = response;
        this.activity.responseReady = true;
    }
}
