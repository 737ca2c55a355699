/*
 * Runnable that leaves the splash screen by calling the activity's navigateNext when run.
 */
package com.netease.railwayticket.activity;

class SplashSkipRunnable implements Runnable {
    private final SplashActivity activity;

    SplashSkipRunnable(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void run() {
        activity.navigateNext();
    }
}
