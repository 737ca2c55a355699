/*
 * Index-bar touch handler that shows the touched letter in the hint popup and jumps the contact
 * list to the first entry matching that letter.
 */
package com.netease.airticket.activity;

import android.view.View;

import com.netease.railwayticket.view.StSearchBar;

class SearchTouchListener implements StSearchBar.SearchBarTouchListener {
    final AirContactManageActivity activity;

    SearchTouchListener(AirContactManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouch(String touchingLetter) {
        activity.hintPopup.setVisibility(View.VISIBLE);
        String str = "";
        if (touchingLetter != null)
            str = touchingLetter;
        activity.hintPopup.setText(str);


        // Removing the pending hide before reposting keeps only one ContactSearchHelper queued, so
        // the hint stays up until a full second passes with no touch.
        AirContactManageActivity.mainHandler.removeCallbacks
                (activity.searchHelper);
        AirContactManageActivity.mainHandler.postDelayed
                (activity.searchHelper, 1000L);
        if (activity.adapter != null) {
            int i = activity.adapter.indexOfName(touchingLetter);
            if (i != -1)
                activity.listView.setSelection(i);
        }
    }
}
