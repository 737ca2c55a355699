/*
 * Handler that passes each message's arg1 to VersionUpdater.updateProgress as a percentage, so
 * notification updates run on the thread that created the VersionUpdater.
 */
package com.common.util;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

    final VersionUpdater updater;

    ProgressHandler(VersionUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        updater.updateProgress(msg.arg1);
    }
}
