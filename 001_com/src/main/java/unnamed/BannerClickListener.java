/*
 * Handles a tap on one banner. It adds the device ID to the banner's link as a query parameter. It
 * then either opens the hotel list through the owning adapter or starts SubTabWebViewActivity with
 * that URL. Finally it logs the tap under the banner's one-based position with two event trackers.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.netease.railwayticket.activity.SubTabWebViewActivity;
import com.netease.railwayticket.context.AppContext;
import com.netease.railwayticket.model.Banner;
import com.netease.tech.analysis.MobileAnalysis;

class BannerClickListener implements View.OnClickListener {

    final BannerPagerAdapter activity;
    final Banner banner;
    final int position;

    BannerClickListener(BannerPagerAdapter activity, Banner banner, int position) {
        this.activity = activity;
        this.banner = banner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        StringBuffer uri = new StringBuffer(this.banner.getLinkUrl());
        if (uri.indexOf("?") == -1) {
            uri.append("?");
        } else {
            uri.append("&");
        }
        uri.append("deviceId=");
        uri.append(NetworkHelper.getInstance().getImei(activity.context));
        // A link containing either fixed fragment skips the web view and goes to the adapter's
        // hotel list. The test runs on the full URL, device ID included.
        if (uri.toString().contains("http://u.ctrip.com/union/") || uri.toString().contains("trip.163.com/huoche/ctripHotelList.do")) {
            this.activity.openHotelList();
        } else {
            Intent intent = new Intent(uri.toString());
            intent.setClass(activity.context, SubTabWebViewActivity.class);
            // Both extras are sent only when the banner has a type.
            if (this.banner.getType() != null) {
                intent.putExtra("type", this.banner.getType());
                intent.putExtra("activityId", this.banner.getActivityId());
            }
            activity.context.startActivity(intent);
        }
        // position is zero-based, so the first banner logs "banner_tap_1" and "banner-1".
        String event_name = "banner_tap_" + (this.position + 1);
        AppContext.getInstance().getEventWatcher()
                .addEvent(event_name);
        MobileAnalysis.getInstance().addEvent(event_name, "");
        MobileAnalysis.getInstance().addEvent("banner-" + (this.position + 1), "");
    }
}
