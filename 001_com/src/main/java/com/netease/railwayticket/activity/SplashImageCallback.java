/*
 * Picasso callback for the splash campaign image. A loaded image starts the activity's fade-out,
 * and a failed load moves on at once through navigateNext.
 */
package com.netease.railwayticket.activity;

import com.squareup.picasso.Callback;

class SplashImageCallback implements Callback {
    private final SplashCampaignCallback owner;

    SplashImageCallback(SplashCampaignCallback parent) {
        owner = parent;
    }

    @Override
    public void onSuccess() {
        owner.activity.startFadeOut();
    }

    @Override
    public void onError() {
        owner.activity.navigateNext();
    }
}
