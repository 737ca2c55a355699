/*
 * Pool-thread body that lowers the thread to background priority, then runs the owner's
 * doInBackground with the stored params.
 */
package com.common.async_http;

import android.os.Process;

class WorkerTask extends WorkerBase {

    final AsyncTaskEx owner;

    WorkerTask(AsyncTaskEx task) {
        owner = task;
    }

    @Override
    public Object call() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        return owner.doInBackground(params);
    }
}
