package com.netease.airticket.activity;

/**
 * Runs the next seat query on the seat screen.
 */
class SeatRefreshRunnable implements Runnable {
    final SeatQueryResponseListener responseListener;

    SeatRefreshRunnable(SeatQueryResponseListener seatQueryResponseListener) {
        this.responseListener = seatQueryResponseListener;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.responseListener.activity.refreshSeats();
    }
}
