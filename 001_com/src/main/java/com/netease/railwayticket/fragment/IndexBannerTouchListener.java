/*
 * Pauses banner auto-scroll while a finger is down on the pager by removing message 1. On release
 * or cancel it restarts the 5-second countdown by queuing message 1 again.
 */
package com.netease.railwayticket.fragment;

import android.view.MotionEvent;

import com.netease.railwayticket.view.ViewPager.CustomTouchListener;

class IndexBannerTouchListener implements CustomTouchListener {
	
	final TabIndexFragment indexFragment;

	 IndexBannerTouchListener(TabIndexFragment aIndexFragment )  {
		indexFragment = aIndexFragment;	
	 }

	@Override
	public void onTouch(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			indexFragment.handler.removeMessages(1);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			indexFragment.handler.removeMessages(1);
			indexFragment.handler.sendEmptyMessageDelayed(1, 5000L);
			break;
		}
	}
	
	
}
