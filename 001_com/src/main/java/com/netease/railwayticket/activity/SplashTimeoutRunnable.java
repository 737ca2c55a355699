/*
 * Runnable held by a FadeOutListener that, when run, moves its splash activity on through
 * navigateNext.
 */
package com.netease.railwayticket.activity;

class SplashTimeoutRunnable implements Runnable {
    private final FadeOutListener owner;

    SplashTimeoutRunnable(FadeOutListener parent) {
        owner = parent;
    }

    @Override
    public void run() {
        owner.activity.navigateNext();
    }
}
