/*
 * Handles the order query reply for the order detail screen's first load. When the reply succeeds
 * and holds an item, the first result is wrapped in NTFOrderListItemEx as orderEntry,
 * syncServerTime is called and the activity stack is refreshed. An empty result list or a failed
 * reply dismisses loading and calls notifySecondary instead.
 */
package com.netease.airticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFOrderFlightListItem;
import com.netease.airticket.model.NTFOrderListItem;
import com.netease.airticket.model.reference.NTFOrderListItemEx;
import com.netease.airticket.service.NTBaseService.AirServiceListener;
import com.netease.airticket.service.response.NTFQueryAirOrderListResponse;
import com.common.util.CommonUtil;

import unnamed.ActivityStack;

class OrderListLoadListener implements AirServiceListener {
    final AirOrderDetailActivity activity;

    OrderListLoadListener(AirOrderDetailActivity airOrderDetailActivity) {
        this.activity = airOrderDetailActivity;
    }

    @Override // com.netease.airticket.service.NTBaseService.AirServiceListener
    public void onRequestComplete(BaseResponse result) {
        handleOrderList((NTFQueryAirOrderListResponse) result);
    }

    public void handleOrderList(NTFQueryAirOrderListResponse response) {
        // Cleared before any branch, so every reply resets the flag.
        this.activity.querying = false;
        if (response.isSuccess()) {
            if (response == null || response.getData().getResult().size() <= 0) {
                this.activity.dismissLoading();
                ActivityStack.getInstance().notifySecondary();
            } else {
                NTFOrderListItem item = response.getData().getResult().get(0);
                if (item != null) {
                    this.activity.orderEntry = new NTFOrderListItemEx(item);
                    this.activity.syncServerTime();
                    ActivityStack.getInstance().refresh();
                } else {
                    this.activity.showToast(response.getRetdesc());
                    ActivityStack.getInstance().refresh();
                }
            }
        } else {
            this.activity.dismissLoading();
            ActivityStack.getInstance().notifySecondary();
        }
        // Runs after every branch with whatever orderEntry holds, which after a failed reply can
        // be the entry from an earlier load. The first flight whose merchant protocol is non-empty
        // and does not contain "wangyibaoxian" writes its merchant name into the ticketing note,
        // and the loop stops there.
        if (this.activity.orderEntry != null) {
            for (NTFOrderFlightListItem ft : this.activity.orderEntry.getOrderFlightList()) {
                String protocol = ft.getOrder().getMerchantProtocol();
                if (CommonUtil.isNotEmpty(protocol) && !protocol.contains("wangyibaoxian")) {
                    this.activity.text_daigou_tip.setText("，该机票由" + ft.getOrder().getMerchantName() + "出票");
                    return;
                }
            }
        }
    }
}
