/*
 * Applies the banner-activity reply to the web-view screen. A successful response that carries an
 * image URL copies its per-channel share states, jump URLs and title into the activity's share
 * fields. Any successful response makes the action button visible.
 */
package com.netease.railwayticket.activity;

import android.view.View;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;
import com.netease.railwayticket.request.BannerActivityRequest.BannerActivityResponse;

class SubTabBannerCallback implements RequestListener {
    private final SubTabWebViewActivity activity;

    SubTabBannerCallback(SubTabWebViewActivity subTabWebViewActivity) {
        activity = subTabWebViewActivity;
    }

    @Override
    public void onRequestComplete(BaseResponse baseResponse) {
        // A null or failed response changes nothing, including the action button's visibility.
        if (baseResponse != null && baseResponse.isSuccess()) {
            BannerActivityResponse bannerActivityResponse = (BannerActivityResponse) baseResponse;
            // Without an image URL the share fields keep their earlier values, yet the button
            // below is still shown.
            if (bannerActivityResponse.getImageUrl() != null) {
                activity.shareSmsState = bannerActivityResponse.getStateSMS();
                activity.shareWeiboState = bannerActivityResponse.getStateWB();
                activity.shareWeixinState = bannerActivityResponse.getStateWX();
                activity.shareYixinState = bannerActivityResponse.getStateYX();
                activity.weixinJumpUrl = bannerActivityResponse.getWxJumpUrl();
                activity.yixinJumpUrl = bannerActivityResponse.getYxJumpUrl();
                activity.shareTitle = bannerActivityResponse.getTitle();
            }
            activity.actionButton.setVisibility(View.VISIBLE);
        }
    }
}
