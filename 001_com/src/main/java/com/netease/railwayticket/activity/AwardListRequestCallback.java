package com.netease.railwayticket.activity;

import android.view.View;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;
import com.netease.railwayticket.request.GetMyAwardRequest.GetMyAwardResponse;

import java.util.Arrays;

class AwardListRequestCallback implements RequestListener {
    private final AwardListActivity activity;

    AwardListRequestCallback(AwardListActivity awardListActivity) {
        activity = awardListActivity;
    }

    @Override
    public void onRequestComplete(BaseResponse baseResponse) {
        activity.loadingFlag = false;
        activity.showEmptyView();
        activity.refreshableView.finishRefresh();
        activity.getProgressBar().setVisibility(View.GONE);
        if (baseResponse.isSuccess()) {
            activity.adapter.setAwards(Arrays.asList(((GetMyAwardResponse) baseResponse).getObject()));
        } else {
            activity.showEmptyMessage(baseResponse.getRetdesc());
        }
    }
}
