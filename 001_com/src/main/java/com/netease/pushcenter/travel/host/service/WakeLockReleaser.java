/*
 * Runnable, posted after a delay, that releases the wake lock through the callback's worker.
 */
package com.netease.pushcenter.travel.host.service;

class WakeLockReleaser implements Runnable {
    final MessageCallback callback;

    WakeLockReleaser(MessageCallback messageCallback) {
        callback = messageCallback;
    }

    @Override
    public void run() {
        callback.worker.releaseWakeLock();
    }
}
