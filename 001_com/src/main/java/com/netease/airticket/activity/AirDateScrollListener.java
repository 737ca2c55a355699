/*
 * Tracks whether the date list is flinging and records the first visible row on the activity only
 * during a fling. onScrollStateChanged sets the activity's isFling flag, and onScroll reads it, so
 * the stored index stays unchanged while touch scrolling or idle.
 */
package com.netease.airticket.activity;

import android.widget.AbsListView;

class AirDateScrollListener implements AbsListView.OnScrollListener {

    final AirDateActivity activity;
    
    AirDateScrollListener(AirDateActivity act) {
        this.activity = act;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 2 is AbsListView's SCROLL_STATE_FLING; any other state clears the flag.
        int i = 2;

        if (i == scrollState) {
            activity.isFling = true;
        } else {
            activity.isFling = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

        if (activity.isFling) {
            if (firstVisibleItem < activity.lastFirstVisibleItem) {
                // up
            }

            if (firstVisibleItem > activity.lastFirstVisibleItem) {
                // down
            }

            if (firstVisibleItem != activity.lastFirstVisibleItem) {
                activity.lastFirstVisibleItem = firstVisibleItem;
            }
        }
    }
}
