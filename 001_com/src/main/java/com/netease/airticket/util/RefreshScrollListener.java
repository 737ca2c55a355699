/*
 * Translates scroll direction into handler messages: scrolling up sends 2 to hide the header, and
 * scrolling down sends 1 to show it.
 */
package com.netease.airticket.util;

import com.netease.railwayticket.view.RefreshableView.OnCustomScrollListener;

class RefreshScrollListener implements OnCustomScrollListener {
    final RefreshAnimationHelper refreshAnimator;

    RefreshScrollListener(RefreshAnimationHelper refreshAnimator) {
        this.refreshAnimator = refreshAnimator;
    }

    @Override
    public void onScrollUp() {
        refreshAnimator.handler.sendEmptyMessage(2);
    }

    @Override
    public void onScrollDown() {
        refreshAnimator.handler.sendEmptyMessage(1);
    }
}
