/*
 * Keeps the order list tabs in step with the pager. When the pager selects a page, the
 * CustomTabView is set to the same index, so page 1 highlights tab 1. Scroll and scroll-state
 * callbacks are ignored; OrderListTabClickListener handles the other direction.
 */
package com.netease.airticket.activity;

import com.netease.railwayticket.view.CustomTabView;
import com.netease.railwayticket.view.ViewPager;

class OrderListPageChangeListener implements ViewPager.OnPageChangeListener {
    final AirOrderListActivity activity;
    final CustomTabView tabView;

    OrderListPageChangeListener(AirOrderListActivity airOrderListActivity, CustomTabView customTabView) {
        this.activity = airOrderListActivity;
        this.tabView = customTabView;
    }

    @Override // com.netease.railwayticket.view.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override // com.netease.railwayticket.view.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
    }

    @Override // com.netease.railwayticket.view.ViewPager.OnPageChangeListener
    public void onPageSelected(int arg0) {
        this.tabView.setSelection(arg0);
    }
}
