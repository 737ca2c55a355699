/*
 * Handles the result of the APK download. A successful DownloadResult that has a file is stored on
 * the updater, announced with a toast and handed to the package installer, and then a 100 progress
 * message is posted so the notification switches to its install state. Any other result cancels
 * the download notification.
 */
package com.common.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.widget.Toast;

import com.common.async_http.RequestListener;
import com.common.async_http.BaseResponse;
import com.netease.railwayticket.context.AppContext;

class ApkDownloadCallback implements RequestListener {

    final VersionUpdater updater;

    ApkDownloadCallback(VersionUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onRequestComplete(BaseResponse result) {
        // The instanceof check guards the cast below; a successful response of another type goes
        // to the else branch and cancels the notification.
        if (result != null && result.isSuccess()
                && result instanceof DownloadResult) {
            DownloadResult apkFile = (DownloadResult) result;
            if (apkFile.getFile() != null) {
                updater.apkFile = apkFile.getFile();
                // 弹出Toast
                Toast.makeText(AppContext.getInstance().getContext(), "下载完成",
                        Toast.LENGTH_SHORT).show();

                // 安装下载的apk
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(android.content.Intent.ACTION_VIEW);

                intent.setDataAndType(Uri.fromFile(apkFile.file), "application/vnd.android.package-archive");
                updater.activity.startActivity(intent);

                // 发送消息更新进度条
                Message m = Message.obtain();
                // ProgressHandler reads arg1 as the percentage; 100 makes updateProgress attach
                // the install intent, which needs updater.apkFile to be set first, as it is above.
                m.arg1 = 100;
                updater.progressHandler.sendMessage(m);
            }
        } else {
            try {
                // Zero is the field default before showDownloadNotification assigns an id, so it
                // marks that no notification was posted.
                if (updater.notificationManager != null && updater.notificationId != 0) {
                    updater.notificationManager.cancel(updater.notificationId);
                }
            } catch (Exception e) {
            }
        }
    }
}
