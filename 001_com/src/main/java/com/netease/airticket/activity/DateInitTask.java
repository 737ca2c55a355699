package com.netease.airticket.activity;

/**
 * Builds the calendar through initCalendar when this task is run.
 */
class DateInitTask implements Runnable {

    final AirDateActivity activity;

    DateInitTask(AirDateActivity paramAirDateActivity) {
        this.activity = paramAirDateActivity;
    }

    @Override
    public void run() {
        activity.initCalendar();
    }
}
