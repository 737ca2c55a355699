/*
 * Progress listener attached to the APK download request; it holds its updater and a progress
 * count that starts at zero.
 */
package com.common.util;

import com.common.async_http.ProgressListener;

class DownloadProgressListener implements ProgressListener {

    final VersionUpdater updater;

    int progress;

    DownloadProgressListener(VersionUpdater updater) {
        this.updater = updater;
        this.progress = 0;
    }
}
