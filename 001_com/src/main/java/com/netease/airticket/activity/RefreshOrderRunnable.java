package com.netease.airticket.activity;

/**
 * Runnable that calls the held activity's reloadOrder when run, so the reload can be passed to
 * anything that takes a Runnable.
 */
class RefreshOrderRunnable implements Runnable {

    final AirSetOrderActivity activity;

    RefreshOrderRunnable(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    public void run() {
        this.activity.reloadOrder();
    }
}
