/*
 * Runnable that hands an IP lookup to the worker so the handler can schedule it.
 */
package com.netease.pushcenter.travel.host.service;

class IpRequestTask implements Runnable {
    final PushWorker worker;

    IpRequestTask(PushWorker pushWorker) {
        worker = pushWorker;
    }

    @Override
    public void run() {
        worker.requestIp();
    }
}
