package com.netease.airticket.activity;

import android.view.View;

/**
 * Clears and hides the letter overlay shown while the search index is touched.
 */
class ClearSearchTask implements Runnable {

    final AirContactManageActivity activity;

    ClearSearchTask(AirContactManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.letterOverlay.setText("");
        this.activity.letterOverlay.setVisibility(View.GONE);
    }
}
