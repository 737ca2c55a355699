/*
 * Handles the server reply to an award-delete request. It closes the owning activity's loading
 * indicator. On success it drops the deleted award from the activity's list and refreshes the
 * adapter; otherwise it shows the server's description as a toast.
 */
package com.netease.railwayticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService.AirServiceListener;
import com.netease.airticket.service.response.NTFCouponDeleteResponse;

class AwardDeleteListener implements AirServiceListener {
    private final DeleteAwardListener owner;

    AwardDeleteListener(DeleteAwardListener awardDeleteClickListener) {
        owner = awardDeleteClickListener;
    }

    @Override
    public void onRequestComplete(BaseResponse baseResponse) {
        handleResponse((NTFCouponDeleteResponse) baseResponse);
    }

    public void handleResponse(NTFCouponDeleteResponse nTFCouponDeleteResponse) {
        // Loading is dismissed only while the activity is still alive, because the reply can
        // arrive after the activity has started finishing.
        if (!owner.activity.isFinishing()) {
            owner.activity.dismissLoading();
        }
        if (nTFCouponDeleteResponse.isSuccess()) {
            if (owner.activity.awards.size() > 0) {
                owner.activity.awards.remove(owner.award);
                owner.activity.awardAdapter.setAwards(owner.activity.awards);
                owner.activity.awardAdapter.notifyDataSetChanged();
                return;
            }
            return;
        }
        owner.activity.showToast(nTFCouponDeleteResponse.getRetdesc());
    }
}
