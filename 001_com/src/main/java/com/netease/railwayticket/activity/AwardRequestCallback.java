package com.netease.railwayticket.activity;

import android.view.View;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;
import com.netease.railwayticket.request.GetMyAwardRequest.GetMyAwardResponse;

import java.util.Arrays;

class AwardRequestCallback implements RequestListener {
    private final AwardListActivity activity;

    AwardRequestCallback(AwardListActivity awardListActivity) {
        activity = awardListActivity;
    }

    @Override
    public void onRequestComplete(BaseResponse baseResponse) {
        activity.loading = false;
        activity.showEmpty();
        activity.refreshableView.finishRefresh();
        activity.getProgressBar().setVisibility(View.GONE);
        if (baseResponse.isSuccess()) {
            activity.awardAdapter.setAwards(Arrays.asList(((GetMyAwardResponse) baseResponse).getObject()));
        } else {
            activity.showEmptyMessage(baseResponse.getRetdesc());
        }
    }
}
