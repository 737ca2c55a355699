package com.netease.airticket.activity;

/**
 * Builds the order form once the placeholder screen is up (posted by onCreate).
 */
class InitTask implements Runnable {

    final AirSetOrderActivity activity;

    InitTask(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    public void run() {
        this.activity.initContent();
    }
}
