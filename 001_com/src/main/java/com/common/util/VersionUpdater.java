/*
 * Runs the app update flow from a version-check response. checkVersion compares the response's
 * minimum and latest versions with the running AppConfig.VERSION and reports through an
 * UpdateListener, whose default shows an optional or a forced dialog. Accepting the optional
 * dialog calls startUpdate, which either posts a progress notification and starts an
 * ApkDownloadRequest or opens the wap URL in a browser. Progress and completion come back through
 * progressHandler into updateProgress, which rewrites the notification and, at 100%, makes it
 * launch the installer for apkFile. The notification fields, apkFile and notificationId are
 * package-private state shared with the listener and callback classes.
 */
package com.common.util;

import unnamed.CommonUtils;

import unnamed.NetworkHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;

import com.netease.railwayticket.R;
import com.netease.railwayticket.model.AppConfig;
import com.netease.railwayticket.model.Version;
import com.netease.railwayticket.request.CheckVersionRequest.VersionCheckResponse;
import com.netease.railwayticket.view.AlertDialog;

import java.io.File;
import java.util.Calendar;

import unnamed.AppLogger;
import unnamed.ToastUtil;

public class VersionUpdater {
    /**
     * Host activity used for dialogs, toasts, intents and resources; the forced-update listeners
     * finish it.
     */
    Activity activity;

    NotificationManager notificationManager;
    Notification.Builder notificationBuilder;
    File apkFile;
    /**
     * Zero until showDownloadNotification assigns it; ApkDownloadCallback cancels the notification
     * only when the id is nonzero.
     */
    int notificationId;

    /**
     * Set to false for one distribution channel; in that case the optional dialog offers a plain
     * confirm button instead of a download.
     */
    private boolean canDownload = true;

    public VersionUpdater(Activity activity) {
        this.activity = activity;
        try {
            ApplicationInfo info = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (info != null) {
                // If the manifest has no meta-data block, metaData is null and the
                // NullPointerException catch below handles it; canDownload then stays true.
                String channel = info.metaData.getString("Channel");
                if ("samsung".equals(channel)) {// 三星渠道版本不提供下载更新
                    canDownload = false;
                    AppLogger.log(this,"channel is samsung!");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * A minimum version above the current one forces an update even when a newer latest version
     * also exists; otherwise a newer latest version offers one. onLoadCheck silences only the
     * no-new-version reports, and a null response reports nothing. Example: min 2.0, latest 3.0
     * and current 1.5 give onForceUpdate; with min 1.0 instead, the result is onNewVersion.
     */
    public void checkVersion(VersionCheckResponse response,
                             UpdateListener listener, boolean onLoadCheck) {
        if (response != null) {
            Version minVersion = response.createMinVersion();
            Version lastestVersion = response.createLastestVersion();
            Version currentVersion = new Version(AppConfig.VERSION);

            // Without a latest version nothing is compared, so a minimum version that is set is
            // ignored as well.
            if (lastestVersion == null) {
                if (listener != null && !onLoadCheck) {
                    listener.onNoNewVersion();
                }
                return;
            }

            if (minVersion != null
                    && Version.CompareVersion(minVersion, currentVersion) > 0) {
                if (listener != null) {
                    listener.onForceUpdate();
                }
            } else if (Version.CompareVersion(lastestVersion, currentVersion) > 0) {
                if (listener != null) {
                    listener.onNewVersion();
                }
            } else if (Version.CompareVersion(lastestVersion, currentVersion) <= 0) {
                if (listener != null && !onLoadCheck) {
                    listener.onNoNewVersion();
                }
            }
        }
    }

    public void checkVersionWithListener(VersionCheckResponse response, boolean oLoadCheck) {
        checkVersion(response, new VersionCheckListener(this, response), oLoadCheck);
    }

    /**
     * Splits the description on "|" and numbers each item that does not already start with its own
     * index. Example: "a|2.b" gives "1.a\n2.b", with the trailing newline removed. A null response
     * or an empty description returns "".
     */
    public static String formatDescription(VersionCheckResponse response) {
        String des = "";
        if (response != null) {
            String desc = response.getDesc();

            String sub[] = null;
            if (!CommonUtil.isEmpty(desc)) {
                sub = desc.split("\\|");
            }

            if (sub != null && sub.length > 0) {
                StringBuilder sb = new StringBuilder();
                int index = 0;
                for (String s : sub) {
                    index++;
                    String checkPre = "" + index;
                    // Only the decimal index is checked as a prefix, so a first item written as
                    // "1)" also counts as already numbered.
                    if (!s.startsWith(checkPre)) {
                        sb.append(index).append(".").append(s)
                                .append("\n");
                    } else {
                        sb.append(s).append("\n");
                    }
                }

                des = sb.toString();
                if (des.endsWith("\n")) {
                    des = des.substring(0, des.length() - 1);
                }
            }
        }
        return des;
    }

    /**
     * Builds the optional update dialog: a title line with the new version, then the formatted
     * description if there is one. Back press cannot dismiss it, cancel takes no action, and the
     * download button goes to startUpdate only when canDownload is set.
     */
    void showUpdateDialog(VersionCheckResponse response) {
        String title = getString(R.string.find_new_build) + response.getVersion();

        String des = formatDescription(response);
        String message = "";
        if (!CommonUtil.isEmpty(des)) {
            message = title + "\n" + des;
        } else {
            message = title;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.check_ver)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, new CancelClickListener(this))
                .setCancelable(false);
        if (canDownload) {
            builder.setPositiveButton("下载", new DownloadClickListener(this, response));
        } else {
            builder.setPositiveButton("确定", null);
        }
        Dialog dialog = builder.create();

        // Any exception from show is swallowed, so the dialog simply does not appear.
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * An in-app download needs mounted external storage and a notification that posts without an
     * exception. If either is missing, the wap URL is opened in a browser instead, so the APK can
     * still be fetched.
     */
    final void startUpdate(VersionCheckResponse response) {
        if (NetworkHelper.isSdCardMounted()) {
            boolean showNotification = true;
            try {
                showDownloadNotification(response);
            } catch (IllegalArgumentException e) {
                showNotification = false;
            } catch (Exception e) {
                showNotification = false;
            }

            if (showNotification) {
                startDownload(response);
            } else {
                openUrl(response.getWapUrl());
            }
        } else {// 直接打开网址下载
            openUrl(response.getWapUrl());
        }
    }

    private void startDownload(VersionCheckResponse response) {
        ToastUtil.showToast(activity, "开始下载更新...");
        ApkDownloadRequest request = new ApkDownloadRequest(this,response);
        request.StartRequest(new ApkDownloadCallback(this));
        request.setProgressListener(new DownloadProgressListener(this));
    }

    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息处理Handler，主要在其他线程回调过程中，UI操作集中定义此处
     */
    @SuppressLint("HandlerLeak")
    Handler progressHandler = new ProgressHandler(this);

    /**
     * Takes a percentage and does nothing until showDownloadNotification has built the
     * notification. Example: 37 shows "...   37%" with the bar at 37 of 100. At 100 or more with a
     * downloaded file, the text switches to the install prompt, the notification clears itself
     * when tapped, and a tap opens the installer.
     */
    void updateProgress(int progress) {
        if (notificationBuilder != null) {
            notificationBuilder.setContentText("正在下载最新版本..."
                    + "   " + progress + "%");
            if (progress >= 100) {
                if (apkFile != null) {
                    notificationBuilder.setContentText("下载完成,点击安装");
                    notificationBuilder.setAutoCancel(true);

                    // 点击安装下载的apk
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(android.content.Intent.ACTION_VIEW);

                    intent.setDataAndType(Uri.fromFile(apkFile),
                            "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Cancelling any existing PendingIntent that matches this intent and request
                    // code makes the one created next a fresh instance.
                    PendingIntent.getActivity(activity, 0, intent, 0)
                            .cancel();
                    PendingIntent contentIntent = PendingIntent.getActivity(
                            activity, 0, intent, 0);
                    notificationBuilder.setContentIntent(contentIntent);
                }
            }
            notificationBuilder.setProgress(100, progress, false);

            Notification notification = notificationBuilder.build();
            notificationManager.notify(notificationId, notification);
        }
    }

    /**
     * Posts an indeterminate progress notification whose tap intent is empty; an exception here
     * makes startUpdate fall back to the browser. The id is 163163 plus the version rounded up:
     * "3.2" parses to 3.2, its ceiling is 4, and the id is 163167. If parsing fails, the id stays
     * at 163163.
     */
    private void showDownloadNotification(VersionCheckResponse response) {
        long when = Calendar.getInstance().getTimeInMillis();

        // 定义通知栏展现的内容信息
        notificationManager = (NotificationManager) activity
                .getApplicationContext().getSystemService(
                        Context.NOTIFICATION_SERVICE);

        Bitmap iconBitmap = BitmapFactory.decodeResource(
                activity.getResources(), R.drawable.appicon);

        Intent intent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0,
                intent, 0);
        notificationBuilder = new Notification.Builder(
                activity.getApplicationContext())
                .setWhen(when)
                .setContentText("正在下载最新版本...").setContentTitle("版本更新")
                .setSmallIcon(R.drawable.push_icon)
                // 设置状态栏内的小图标
                .setTicker("正在更新，请稍后...").setLargeIcon(iconBitmap)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setContentIntent(pendingIntent).setProgress(100, 0, true);
        Notification notification = notificationBuilder.build();
        int version = 0;
        try {
            double ver = CommonUtils.parseDouble(response.getVersion());
            version = (int) Math.ceil(ver);
        } catch (Exception e) {
        }
        notificationId = 163163 + version;// 根据不同版本发布新的推送
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Both buttons end the current activity: download opens the wap URL and then finishes it, and
     * cancel finishes it directly. Back press cannot dismiss the dialog, and canDownload does not
     * affect the download button.
     */
    final void showForceUpdateDialog(VersionCheckResponse response) {
        String message = getString(R.string.force_update_hint) + "\n";
        message = message + getString(R.string.new_version)
                + response.getVersion();

        String detail = formatDescription(response);
        if (!CommonUtil.isEmpty(detail)) {
            message = message + "\n" + detail;
        }

        Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.check_ver)
                .setMessage(message)
                .setPositiveButton(getString(R.string.download), new OpenWebClickListener(this, response))
                .setNegativeButton(R.string.cancel, new ExitClickListener(this))
                .setCancelable(false).create();
        try {
            dialog.show();
        } catch (Exception e) {
        }
    }




    /**
     * Resolves string resources through the host activity, for this class and for
     * VersionCheckListener.
     */
    String getString(int resId) {
        return activity.getString(resId);
    }

}
