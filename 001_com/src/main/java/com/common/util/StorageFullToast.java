/*
 * Runnable posted when the download fails for lack of space; it shows a storage-full toast on the
 * updater's activity.
 */
package com.common.util;

import unnamed.ToastUtil;

class StorageFullToast implements Runnable {

    final ApkDownloadParser parser;

    StorageFullToast(ApkDownloadParser parser) {
        this.parser = parser;
    }

    @Override
    public void run() {
        ToastUtil.showToast(parser.downloadRequest.updater.activity, "sd卡剩余空间不足，更新失败");
    }
}
