/*
 * Runnable that PolicyMatchListener posts 500 ms after a reply; when run, it hides the seat
 * screen's loading view.
 */
package com.netease.airticket.activity;

class SeatRefreshRunnable implements Runnable {
    final PolicyMatchListener responseListener;

    SeatRefreshRunnable(PolicyMatchListener seatQueryResponseListener) {
        this.responseListener = seatQueryResponseListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.responseListener.activity.hideLoading();
    }
}
