/*
 * Finishes a load of the user's awards. It clears the activity's loading flag and stops the
 * refresh and progress bar, then either replaces the award list or shows the server's description.
 */
package com.netease.railwayticket.activity;

import android.view.View;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;
import com.netease.railwayticket.request.GetMyAwardRequest.GetMyAwardResponse;

import java.util.ArrayList;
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
            // kept in the activity's list too, which deleting an award takes it from
            activity.awards = new ArrayList<>(Arrays.asList(((GetMyAwardResponse) baseResponse).getObject()));
            activity.awardAdapter.setAwards(activity.awards);
        } else {
            activity.showEmptyMessage(baseResponse.getRetdesc());
        }
    }
}
