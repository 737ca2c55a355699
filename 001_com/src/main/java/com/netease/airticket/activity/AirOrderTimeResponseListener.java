/*
 * Handles the server time reply for the order detail screen. It stores a request time in
 * milliseconds on the activity and uses it to set the order's remaining payment time. It starts
 * the countdown task when time is left, then rebinds the detail view and hides the progress
 * indicator.
 */
package com.netease.airticket.activity;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;
import com.netease.railwayticket.request.NetworkTimeRequest;

class AirOrderTimeResponseListener implements RequestListener {

    final AirOrderDetailActivity activity;
    
    AirOrderTimeResponseListener(AirOrderDetailActivity act) {
        this.activity = act;
    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        if (response.isSuccess()) {
            final NetworkTimeRequest.NetworkTimeResponse timeResponse = (NetworkTimeRequest.NetworkTimeResponse) response;
            timeResponse.getData();

            // The data is a seconds string; for example, "1000" becomes 1000000 ms. A non-numeric
            // value makes parseLong throw.
            activity.requestTime = Long.parseLong(timeResponse.getData()) * 1000;
        } else {
            // When the request fails, the device clock is used instead, and it is already in
            // milliseconds.
            activity.requestTime = System.currentTimeMillis();
        }

        if (activity.orderEntry != null) {
            activity.orderEntry.getGorderRef().setTimePayLeft(
                    activity.requestTime);
            // The countdown starts only while time is left; at zero or below, only the detail view
            // is rebound.
            if (activity.orderEntry.getGorderRef().getTimeleft() > 0) {
                // Removing the task before posting it keeps only one pending delayTask.
                activity.handler.removeCallbacks(activity.delayTask);
                activity.handler.post(activity.delayTask);
            }
            activity.bindOrderDetail();
        }
        // This also runs when orderEntry is null, so the progress indicator is dismissed either
        // way.
        activity.hideProgress();
    }

}
