/*
 * Completion handler for the delete-order request started by DeleteOrderListener; it returns the
 * activity to a fresh order attempt.
 */
package com.netease.airticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService;

class DeleteOrderCallback implements NTBaseService.AirServiceListener<BaseResponse> {

    final DeleteOrderListener parent;

    DeleteOrderCallback(DeleteOrderListener deleteOrderListener) {
        this.parent = deleteOrderListener;
    }

    /**
     * The response is never inspected, so success and failure both lead to resetState and then
     * retryOrder.
     */
    public void onRequestComplete(BaseResponse response) {
        this.parent.activity.dismissLoading();
        this.parent.activity.payFlag = "false";
        this.parent.activity.resetState();
        this.parent.activity.retryOrder();
    }
}
