/*
 * Decides what the splash screen shows once the campaign-image request finishes. It looks for the
 * first campaign entry marked to show. If that entry has a non-empty large picture path, Picasso
 * loads the picture into the activity's image view and passes the outcome to SplashImageCallback.
 * Every other case, including a failed request or an empty list, moves the activity on straight
 * away through navigateNext.
 */
package com.netease.railwayticket.activity;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;
import com.common.util.CommonUtil;
import com.netease.railwayticket.request.CompaignImageRequest.CompaignImageResponse;
import com.netease.railwayticket.request.CompaignImageRequest.ObjImageCompaing;
import com.squareup.picasso.Picasso;

import java.text.ParseException;

class SplashCampaignCallback implements RequestListener {
    final SplashActivity activity;

    SplashCampaignCallback(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void onRequestComplete(BaseResponse baseResponse) {
        if (baseResponse.isSuccess()) {
            try {
                CompaignImageResponse compaignImageResponse = (CompaignImageResponse) baseResponse;
                if (compaignImageResponse.getObject().size() > 0) {
                    ObjImageCompaing objImageCompaing = null;
                    // Scans in list order and stops at the first entry whose isShow is true; for
                    // example, flags [false, true, true] pick index 1, and all-false flags leave
                    // objImageCompaing null.
                    for (int i = 0; i < compaignImageResponse.getObject().size(); i++) {
                        if (((ObjImageCompaing) compaignImageResponse.getObject().get(i)).isShow()) {
                            objImageCompaing = (ObjImageCompaing) compaignImageResponse.getObject().get(i);
                            break;
                        }
                    }
                    if (objImageCompaing == null || !CommonUtil.isNotEmpty(objImageCompaing.getPicLargePath()) || !objImageCompaing.isShow()) {
                        activity.navigateNext();
                        return;
                    }
                    Picasso.with(activity).load(objImageCompaing.getPicLargePath()).into(activity.activityImage, new SplashImageCallback(this));
                    return;
                }
                activity.navigateNext();
            } catch (ParseException e) {
                activity.navigateNext();
            }
        } else {
            activity.navigateNext();
        }
    }
}
