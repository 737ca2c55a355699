/*
 * Confirm listener for deleting one coupon from the coupon list. It shows loading, puts the
 * coupon's id and formatted expiry into a one-element list and serializes it as JSON. When the
 * activity's isHuoche flag is set, it sends a CouponDeleteRequest using the login id and token
 * from the export service that BundleContextFactory supplies. Otherwise it calls the order ticket
 * service with the session account and token. Each route passes its reply to a callback built from
 * this listener.
 */
package com.netease.railwayticket.activity;

import android.content.DialogInterface;

import com.netease.airticket.model.NTFCouponDelete;
import com.netease.airticket.model.reference.NTFCouponRef;
import com.netease.airticket.service.NTFOrderTicketService;
import com.netease.airticket.service.param.NTFCouponDeleteParam;
import com.netease.huoche.publicservice.HuocheExportService;
import com.netease.plugin.BundleContextFactory;
import com.netease.railwayticket.request.CouponDeleteRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.UserSession;
import unnamed.JsonMapper;

class DeleteCouponListener implements android.content.DialogInterface.OnClickListener {
    final CouponListActivity activity;
    final NTFCouponRef ref;

    DeleteCouponListener(CouponListActivity couponListActivity, NTFCouponRef nTFCouponRef) {
        activity = couponListActivity;
        ref = nTFCouponRef;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (!activity.isFinishing()) {
            activity.showDefaultLoading();
        }
        String format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(ref.getCoupon().getInvalidTime()));
        NTFCouponDelete nTFCouponDelete = new NTFCouponDelete();
        nTFCouponDelete.setInvalidTime(format);
        // The coupon's id is sent as the code, and unlike the award delete no coupon type is set.
        nTFCouponDelete.setCode(ref.getCoupon().getId());
        List arrayList = new ArrayList();
        arrayList.add(nTFCouponDelete);
        String json = JsonMapper.getInstance().toJson(arrayList);
        if (activity.isHuoche) {
            HuocheExportService huocheExportService = BundleContextFactory.getInstance().getHuocheExportService();
            // Without an export service nothing is sent, and loading is dismissed so the screen is
            // not left waiting.
            if (huocheExportService == null) {
                if (!activity.isFinishing()) {
                    activity.dismissLoading();
                }
            } else {
                new CouponDeleteRequest(json, huocheExportService.getLoginId(), huocheExportService.getLoginToken(), "1").StartRequest(new CouponDeleteRequestCallback(this));
            }
        } else {
            // This route passes the session account, whereas the award delete passes the user id.
            NTFOrderTicketService.getInstance().deleteCoupon(new NTFCouponDeleteParam(json, UserSession.getInstance().getAccount(), UserSession.getInstance().getToken(), "1"), new CouponDeleteListener(this));
        }
    }
}
