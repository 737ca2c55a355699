/*
 * Keeps MainActivity2's tabs in step with its ViewPager: each page selection calls selectTab with
 * the new position, while scroll progress and scroll-state changes are ignored.
 */
package com.netease.railwayticket.activity;

import com.netease.railwayticket.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity2 activity;

	PageChangeListener(MainActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectTab(position);
	}
}
