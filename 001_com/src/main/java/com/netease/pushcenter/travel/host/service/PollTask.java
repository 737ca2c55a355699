/*
 * Runnable that starts a message fetch on the worker when the handler runs it.
 */
package com.netease.pushcenter.travel.host.service;

class PollTask implements Runnable {
    final PushWorker worker;

    PollTask(PushWorker pushWorker) {
        worker = pushWorker;
    }

    @Override
    public void run() {
        worker.requestMessages();
    }
}
