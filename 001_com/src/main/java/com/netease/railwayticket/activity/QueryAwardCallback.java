/*
 * Handles the award query for AwardListActivity. It ends loading, refresh and the progress bar,
 * then on success stores the returned awards and passes them to the adapter, and on failure shows
 * the server's description through showEmptyMessage.
 */
package com.netease.railwayticket.activity;

import android.view.View;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService.AirServiceListener;
import com.netease.airticket.service.response.NTFQueryAwardResponse;

class QueryAwardCallback implements AirServiceListener {
    private final AwardListActivity activity;

    QueryAwardCallback(AwardListActivity awardListActivity) {
        activity = awardListActivity;
    }

    @Override
    public void onRequestComplete(BaseResponse baseResponse) {
        // The cast assumes this listener only gets award-query responses; any other type throws
        // ClassCastException.
        handleResponse((NTFQueryAwardResponse) baseResponse);
    }

    public void handleResponse(NTFQueryAwardResponse nTFQueryAwardResponse) {
        activity.loading = false;
        activity.showEmpty();
        activity.refreshableView.finishRefresh();
        activity.getProgressBar().setVisibility(View.GONE);
        if (nTFQueryAwardResponse.isSuccess()) {
            activity.awards = nTFQueryAwardResponse.getData();
            activity.awardAdapter.setAwards(activity.awards);
            return;
        }
        activity.showEmptyMessage(nTFQueryAwardResponse.getRetdesc());
    }
}
