/*
 * Forwards the result of a trip fetch to the award list: success reloads its awards, and failure
 * shows the given message as a toast.
 */
package com.netease.railwayticket.activity;

import com.netease.huoche.publicservice.GetTrip163CallBack;

class AccountTripCallback implements GetTrip163CallBack {
    private final AwardListActivity activity;

    AccountTripCallback(AwardListActivity awardListActivity) {
        activity = awardListActivity;
    }

    @Override
    public void getTrip163Success() {
        activity.loadHuocheAwards();
    }

    @Override
    public void getTrip163Fail(int i, String str) {
        activity.showToast(str);
    }
}
