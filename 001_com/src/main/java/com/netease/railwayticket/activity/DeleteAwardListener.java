/*
 * Confirm listener for deleting one award. On click it shows loading and builds a one-element
 * delete list from the award's code, type and expiry. It serializes the list to JSON and sends it
 * with the session user id and token through the order ticket service, whose reply goes to an
 * AwardDeleteListener built from this listener.
 */
package com.netease.railwayticket.activity;

import android.content.DialogInterface;

import com.netease.airticket.model.NTFAward;
import com.netease.airticket.model.NTFCouponDelete;
import com.netease.airticket.service.NTFOrderTicketService;
import com.netease.airticket.service.param.NTFCouponDeleteParam;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.UserSession;
import unnamed.JsonMapper;

class DeleteAwardListener implements android.content.DialogInterface.OnClickListener {
    final AwardListActivity activity;
    final NTFAward award;

    DeleteAwardListener(AwardListActivity awardListActivity, NTFAward nTFAward) {
        activity = awardListActivity;
        award = nTFAward;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Loading is shown only while the activity is not finishing, but the request is sent
        // either way.
        if (!activity.isFinishing()) {
            activity.showDefaultLoading();
        }
        // The expiry in epoch milliseconds becomes text in the device's default time zone;
        // Locale.CHINA affects only the format symbols, not the zone.
        String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(award.getInvalidTime()));
        NTFCouponDelete nTFCouponDelete = new NTFCouponDelete();
        nTFCouponDelete.setInvalidTime(format);
        nTFCouponDelete.setCode(award.getCode());
        nTFCouponDelete.setCouponType(String.valueOf(award.getType()));
        List arrayList = new ArrayList();
        arrayList.add(nTFCouponDelete);
        // Passes "2" as the last argument, where the coupon list's delete through the same service
        // passes "1".
        NTFOrderTicketService.getInstance().deleteCoupon(new NTFCouponDeleteParam(JsonMapper.getInstance().toJson(arrayList), UserSession.getInstance().getUserId(), UserSession.getInstance().getToken(), "2"), new AwardDeleteListener(this));
    }
}
