package com.netease.airticket.fragment;

import com.common.async_http.BaseResponse;
import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFOrderListItem;
import com.netease.airticket.model.reference.NTFOrderListItemEx;
import com.netease.airticket.service.NTBaseService;
import com.netease.airticket.service.response.NTFQueryAirOrderListResponse;

import java.util.ArrayList;

import unnamed.ToastUtil;

class QueryOrderCallback implements NTBaseService.AirServiceListener {
    final AirOrderFragment fragment;

    QueryOrderCallback(AirOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        handleResponse((NTFQueryAirOrderListResponse) response);
    }

    @SuppressWarnings("unchecked")
	public void handleResponse(NTFQueryAirOrderListResponse response) {
        if (response.isSuccess()) {
            if (fragment.orderType == 0) {// 未出行订单
                ArrayList<NTFOrderListItem> orderMList = (ArrayList<NTFOrderListItem>) response.getData().getResult();
                if (orderMList != null) {
                    // When a page is refetched after a deletion, the trailing partial page is
                    // dropped first. With page size 8 and 15 orders, completedPages is 2 and
                    // indices 14 down to 8 are removed, leaving 8 before page 2 is appended. This
                    // starts at the last index, so a trailing page of any size is dropped.
                    if (fragment.needRefresh) {
                        int completedPages = fragment.upcomingOrders.size() / fragment.upcomingPageSize + 1;
                        for (int i = fragment.upcomingOrders.size() - 1;
                             i >= (completedPages - 1) * fragment.upcomingPageSize; i--)
                            fragment.upcomingOrders.remove(i);
                        fragment.needRefresh = false;
                    }
                    for (NTFOrderListItem orderM : orderMList) {
                        fragment.upcomingOrders.add(new NTFOrderListItemEx(orderM));
                    }

                    // Every upcoming order, old or new, gets the latest server time for its
                    // payment time left.
                    for (NTFOrderListItemEx orderm : fragment.upcomingOrders) {
                        orderm.getGorderRef().setTimePayLeft(fragment.lastRequestTime);
                    }

                    fragment.upcomingTotal = response.getData().getTotalCount();
                    fragment.lastUpcomingCount = response.getData().getTotalPage();
                    // The flag must be cleared before refreshViews, which returns early while
                    // loading; the page number then points at the next page.
                    fragment.upcomingLoading = false;
                    ++fragment.upcomingPageIndex;
                    fragment.refreshViews();
                }
            } else {
                ArrayList<NTFOrderListItem> orderMList = (ArrayList<NTFOrderListItem>) response.getData().getResult();
                if (orderMList != null) {
                    if (fragment.needRefresh) {
                        int completedPages = fragment.historyOrders.size() / fragment.historyPageSize + 1;
                        for (int i = fragment.historyOrders.size() - 1;
                             i >= (completedPages - 1) * fragment.historyPageSize; i--)
                            fragment.historyOrders.remove(i);
                        fragment.needRefresh = false;
                    }
                    for (NTFOrderListItem orderM : response.getData().getResult()) {
                        fragment.historyOrders.add(new NTFOrderListItemEx(orderM));
                    }
                    fragment.historyTotal = response.getData().getTotalCount();
                    fragment.lastHistoryCount = response.getData().getTotalPage();
                    fragment.historyLoading = false;
                    ++fragment.historyPageIndex;
                    fragment.refreshViews();
                }
            }
        } else {
            // On failure the flag is still cleared and refreshViews runs, so the refresh ends and
            // the empty text updates.
            if (fragment.orderType == 0) {
                fragment.upcomingLoading = false;
            } else {
                fragment.historyLoading = false;
            }
            if (CommonUtil.hasErrorMessage(response)) {
                ToastUtil.showToast(fragment.getActivity(), response.getRetdesc());
            }
            fragment.refreshViews();
        }
    }
}
