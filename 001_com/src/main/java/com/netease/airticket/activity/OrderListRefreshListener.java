/*
 * Handles the order query reply when the order detail screen refreshes. Unlike
 * OrderListLoadListener, it never touches the loading indicator or the ticketing note. The first
 * result replaces orderEntry and refreshes the activity stack. An empty or failed reply calls
 * notifySecondary. A null first item toasts an order-info error but still refreshes.
 */
package com.netease.airticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFOrderListItem;
import com.netease.airticket.model.reference.NTFOrderListItemEx;
import com.netease.airticket.service.NTBaseService.AirServiceListener;
import com.netease.airticket.service.response.NTFQueryAirOrderListResponse;

import unnamed.ActivityStack;

class OrderListRefreshListener implements AirServiceListener {
    final AirOrderDetailActivity activity;

    OrderListRefreshListener(AirOrderDetailActivity airOrderDetailActivity) {
        this.activity = airOrderDetailActivity;
    }

    @Override // com.netease.airticket.service.NTBaseService.AirServiceListener
    public void onRequestComplete(BaseResponse result) {
        handleOrderList((NTFQueryAirOrderListResponse) result);
    }

    public void handleOrderList(NTFQueryAirOrderListResponse response) {
        // Reset before branching, so every reply clears the flag, whether it failed or not.
        this.activity.querying = false;
        if (response.isSuccess()) {
            if (response == null || response.getData().getResult().size() <= 0) {
                ActivityStack.getInstance().notifySecondary();
                return;
            }
            // Only the first result is used; any further orders in the list are ignored.
            NTFOrderListItem item = response.getData().getResult().get(0);
            if (item != null) {
                this.activity.orderEntry = new NTFOrderListItemEx(item);
                this.activity.syncServerTime();
                ActivityStack.getInstance().refresh();
                return;
            }
            this.activity.showToast("订单信息错误");
            ActivityStack.getInstance().refresh();
            return;
        }
        ActivityStack.getInstance().notifySecondary();
    }
}
