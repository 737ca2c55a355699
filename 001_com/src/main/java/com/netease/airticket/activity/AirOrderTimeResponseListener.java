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

            // Server time arrives in seconds and is stored in milliseconds, e.g. 1500 becomes
            // 1500000. On failure the device clock is used instead.
            activity.lastQueryTime = Long.parseLong(timeResponse.getData()) * 1000;
        } else {
            activity.lastQueryTime = System.currentTimeMillis();
        }

        if (activity.orderItem != null) {
            activity.orderItem.getGorderRef().setTimePayLeft(
                    activity.lastQueryTime);
            if (activity.orderItem.getGorderRef().getTimeleft() > 0) {
                // Removing the task before posting it keeps only one pending pollTask.
                activity.handler.removeCallbacks(activity.pollTask);
                activity.handler.post(activity.pollTask);
            }
            activity.fillOrderDetails();
        }
        // Runs whether or not an order item is present.
        activity.onServerTimeLoaded();
    }

}
