/*
 * Runnable that ends the pull-to-refresh state of the order detail activity's refreshableView when
 * it runs.
 */
package com.netease.airticket.activity;

class FinishRefreshRunnable implements Runnable {
    final AirOrderDetailActivity activity;

    FinishRefreshRunnable(AirOrderDetailActivity airOrderDetailActivity) {
        this.activity = airOrderDetailActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.refreshableView.finishRefresh();
    }
}
