/*
 * Drives the home banner carousel. Each message 1 moves the fragment's pager one page forward with
 * animation and queues the next message 5 seconds later, so the loop keeps running until the
 * messages are removed. Removing before sending keeps a single tick pending.
 */
package com.netease.railwayticket.fragment;

import android.os.Handler;
import android.os.Message;

class IndexAutoScrollHandler extends Handler {
	
	final TabIndexFragment indexFragment;
	
	IndexAutoScrollHandler(TabIndexFragment aIndexFragment ) {
		this.indexFragment=aIndexFragment;
	}

	@Override
	public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (indexFragment.bannerAdapter != null && indexFragment.bannerAdapter.getCount() > 0) {
            int currentpage = indexFragment.pager.getCurrentItem() + 1;

            // At page 5000 the pager jumps without animation back to realCount*100 plus an offset:
            // with 3 real banners, 5000 % 3 = 2, so it lands on page 302; with 0 real banners it
            // lands on page 300.
            if (currentpage == 5000) {
                int b = indexFragment.bannerAdapter.getRealCount();
                int b1 = b != 0 ? currentpage % b : 300;
                indexFragment.pager.setCurrentItem(b * 100 + b1, false);
                indexFragment.handler.removeMessages(1);
                indexFragment.handler.sendEmptyMessageDelayed(1, 5000L);
            } else {
                indexFragment.pager.setCurrentItem(currentpage, true);
                indexFragment.handler.removeMessages(1);
                indexFragment.handler.sendEmptyMessageDelayed(1, 5000L);
            }
        }
    }
}
