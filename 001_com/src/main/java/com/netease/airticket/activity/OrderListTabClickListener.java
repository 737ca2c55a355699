/*
 * Tab click listener for the order list. It moves the pager to the tapped tab with smooth
 * scrolling, then logs an analytics event: one event name for tab 0 and another for every other
 * tab.
 */
package com.netease.airticket.activity;

import com.netease.railwayticket.view.CustomTabView.OnTabClickListener;
import com.netease.tech.analysis.MobileAnalysis;

class OrderListTabClickListener implements OnTabClickListener {
    final AirOrderListActivity activity;

    OrderListTabClickListener(AirOrderListActivity airOrderListActivity) {
        this.activity = airOrderListActivity;
    }

    @Override // com.netease.railwayticket.view.CustomTabView.OnTabClickListener
    public void onTabSelected(int position, Object obj) {
        this.activity.viewPager.setCurrentItem(position, true);
        if (position == 0) {
            MobileAnalysis.getInstance().addEvent("WeiChuXingDingDan", "");
        } else {
            MobileAnalysis.getInstance().addEvent("YiChuXingDingDan", "");
        }
    }
}
