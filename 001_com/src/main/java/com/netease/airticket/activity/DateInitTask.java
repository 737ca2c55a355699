/*
 * Runnable that runs the activity's calendar setup later by calling initCalendar.
 */
package com.netease.airticket.activity;

class DateInitTask implements Runnable {

    final AirDateActivity activity;

    DateInitTask(AirDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initCalendar();
    }
}
