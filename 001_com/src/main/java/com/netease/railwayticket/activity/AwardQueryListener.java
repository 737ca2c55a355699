package com.netease.railwayticket.activity;

import android.view.View;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService.AirServiceListener;
import com.netease.airticket.service.response.NTFQueryAwardResponse;

class AwardQueryListener implements AirServiceListener {
    private final AwardListActivity activity;

    AwardQueryListener(AwardListActivity awardListActivity) {
        activity = awardListActivity;
    }

    @Override
    public void onRequestComplete(BaseResponse baseResponse) {
        handleResponse((NTFQueryAwardResponse) baseResponse);
    }

    public void handleResponse(NTFQueryAwardResponse nTFQueryAwardResponse) {
        activity.loadingFlag = false;
        activity.showEmptyView();
        activity.refreshableView.finishRefresh();
        activity.getProgressBar().setVisibility(View.GONE);
        if (nTFQueryAwardResponse.isSuccess()) {
            activity.awards = nTFQueryAwardResponse.getData();
            activity.adapter.setAwards(activity.awards);
            return;
        }
        activity.showEmptyMessage(nTFQueryAwardResponse.getRetdesc());
    }
}
