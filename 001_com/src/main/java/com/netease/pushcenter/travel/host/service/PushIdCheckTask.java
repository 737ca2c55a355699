/*
 * Clears a stored push id that fails the MD5-format check, re-enables the store, and asks the
 * worker for a fresh push id.
 */
package com.netease.pushcenter.travel.host.service;

import unnamed.HashUtil;

class PushIdCheckTask implements Runnable {
    final PushWorker worker;

    PushIdCheckTask(PushWorker pushWorker) {
        worker = pushWorker;
    }

    @Override
    public void run() {
        if (!HashUtil.isMd5String(worker.store.pushId)) {
            worker.store.setPushId("");
        }
        worker.store.setEnabled(true);
        worker.requestPushId();
    }
}
