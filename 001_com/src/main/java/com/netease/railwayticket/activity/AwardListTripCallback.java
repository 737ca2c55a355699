package com.netease.railwayticket.activity;

import com.netease.huoche.publicservice.GetTrip163CallBack;

class AwardListTripCallback implements GetTrip163CallBack {
    private final AwardListActivity activity;

    AwardListTripCallback(AwardListActivity awardListActivity) {
        activity = awardListActivity;
    }

    @Override
    public void getTrip163Success() {
        activity.queryHuocheAward();
    }

    @Override
    public void getTrip163Fail(int i, String str) {
        activity.showToast(str);
    }
}
