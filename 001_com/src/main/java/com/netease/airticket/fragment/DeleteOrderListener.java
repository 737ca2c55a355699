/*
 * Handles the reply to an order delete request. It first hides the progress indicator shown when
 * the delete was confirmed. On success it removes the item from the list for the fragment's
 * current order type, lowers that list's total and redraws the adapter. If more pages remain, it
 * loads the next page, then refreshes the views. On failure it shows the server's description as a
 * toast.
 */
package com.netease.airticket.fragment;

import com.common.async_http.BaseResponse;
import com.netease.airticket.activity.AirOrderListActivity;
import com.netease.airticket.service.NTBaseService;

import unnamed.ToastUtil;

class DeleteOrderListener implements NTBaseService.AirServiceListener<BaseResponse> {
    final ConfirmDeleteListener parent;

    DeleteOrderListener(ConfirmDeleteListener parent) {
        this.parent = parent;
    }
    @Override
    public void onRequestComplete(BaseResponse response) {
        if (parent.fragment.getActivity() != null
                && !parent.fragment.getActivity().isFinishing())
            ((AirOrderListActivity) parent.fragment.getActivity()).dismissProgress();

        if (response.isSuccess()) {
            // The total must be above zero before the decrement, so it never goes below zero.
            if (parent.fragment.orderType == 0 && parent.fragment.upcomingTotal > 0) { // 未出行订单
                parent.fragment.upcomingOrders.remove(parent.item);
                parent.fragment.orderAdapter.setOrders(parent.fragment.upcomingOrders);
                parent.fragment.orderAdapter.notifyDataSetChanged();
                --parent.fragment.upcomingTotal;
                if (parent.fragment.hasMorePages()) {
                    // Integer division turns the remaining count into the next page number: 25
                    // orders left with a page size of 10 gives 25 / 10 + 1 = 3.
                    int pageNo = parent.fragment.upcomingOrders.size() / parent.fragment.upcomingPageSize + 1;
                    parent.fragment.loadPage(0, pageNo);
                }
            } else if (parent.fragment.historyTotal > 0) {
                parent.fragment.historyOrders.remove(parent.item);
                parent.fragment.orderAdapter.setOrders(parent.fragment.historyOrders);
                parent.fragment.orderAdapter.notifyDataSetChanged();
                --parent.fragment.historyTotal;
                if (parent.fragment.hasMorePages()) {
                    int pageNo = parent.fragment.historyOrders.size() / parent.fragment.historyPageSize + 1;
                    parent.fragment.loadPage(1, pageNo);
                }
            }
            parent.fragment.refreshViews();
        } else {
            // The toast still runs if the activity is gone.
            ToastUtil.showToast(parent.fragment.getActivity(), response.getRetdesc());
        }
    }
}
