/*
 * Fixes a reference time before orders are loaded. It uses the server clock when the time request
 * succeeds and the device clock when it fails. It then runs the order query, which later stamps
 * lastRequestTime onto each order.
 */
package com.netease.airticket.fragment;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;
import com.netease.railwayticket.request.NetworkTimeRequest.NetworkTimeResponse;

class TimeRequestCallback implements RequestListener {
    final AirOrderFragment fragment;
    final boolean refresh;

    TimeRequestCallback(AirOrderFragment fragment, boolean refresh) {
        this.fragment = fragment;
        this.refresh = refresh;
    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        if (response.isSuccess()) {
            NetworkTimeResponse nr = (NetworkTimeResponse) response;
            String time = nr.getData();
            // The server returns seconds and the fragment keeps milliseconds, so "1700" becomes
            // 1700000. Data that is not a number throws NumberFormatException here.
            fragment.lastRequestTime = Long.parseLong(nr.getData()) * 1000L;
        } else {
            fragment.lastRequestTime = System.currentTimeMillis();
        }
        // The query runs on both paths, so orders always load after the time is set, with refresh
        // passed through unchanged.
        fragment.queryOrders(refresh);
    }
}
