/*
 * Turns a version-check response into update flows inside an Activity: a forced update, an
 * optional update or no update, each with its own dialog or toast. dispatchVersionResult compares
 * the server's minimum and latest versions with AppConfig.VERSION and reports through
 * UpdateListener, and checkVersion supplies a listener wired to the dialogs. For an optional
 * update, startUpdate first calls showProgressNotification, which sets notificationBuilder,
 * notificationManager and notificationId. DownloadRequest then streams the APK to storage, and its
 * callback and updateProgress reuse that notification state. downloadEnabled, read from the app's
 * Channel meta-data in the constructor, decides whether the optional dialog offers a download at
 * all.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.common.async_http.HttpRequestTask;
import com.common.async_http.ByteStreamParser;
import com.common.async_http.BaseResponse;
import com.common.async_http.ProgressListener;
import com.common.async_http.ResponseCallback;
import com.common.httpclient.HttpRequest;
import com.netease.railwayticket.R;
import com.netease.railwayticket.context.AppSession;
import com.netease.railwayticket.model.AppConfig;
import com.netease.railwayticket.model.Version;
import com.netease.railwayticket.request.CheckVersionRequest.VersionCheckResponse;
import com.netease.railwayticket.view.AlertDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class UpdateChecker {

    /**
     * Outcomes reported by dispatchVersionResult. Its if/else chain calls at most one of them per
     * dispatch.
     */
    public static interface UpdateListener {

        public void onUpdateAvailable();

        public void onNoUpdate();

        public void onForceUpdate();
    }

    private Activity activity;
    /**
     * The notification id is set by showProgressNotification and stays 0 until then, which lets
     * the download failure branch skip cancelling a notification that was never shown.
     */
    private int notificationId;
    /**
     * Set only when a download succeeds. updateProgress needs it non-null to switch the
     * notification into its tap-to-install state.
     */
    private File downloadedFile;
    /**
     * Created in showProgressNotification. updateProgress does nothing while it is null.
     */
    Notification.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * Cleared for the one channel value the constructor checks. That replaces the download button
     * with a plain confirm button.
     */
    private boolean downloadEnabled = true;

    public UpdateChecker(Activity activity) {
        super();
        this.activity = activity;
        ApplicationInfo appInfo;
        // Missing meta-data makes metaData.getString throw NullPointerException. That exception
        // and a missing package are both only logged, and download stays enabled.
        try {
            appInfo = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(),
                            PackageManager.GET_META_DATA);
            if (appInfo != null) {
                if ("samsung".equals(appInfo.metaData.getString("Channel"))) {
                    // 三星的禁用下载逻辑
                    downloadEnabled = false;
                    LogUtils.log(this, "channel is samsung!");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void dispatchVersionResult(final VersionCheckResponse response,
            UpdateListener listener, boolean hideIfNoNewVersion) {
        // A null response reports nothing, not even onNoUpdate.
        if (response == null) {
            return;
        }
        Version minVersion = response.createMinVersion();
        Version serverVersion = response.createLastestVersion();
        Version currentVersion = new Version(AppConfig.VERSION);
        // The order of checks matters. A missing latest version means no update even if a minimum
        // exists. Otherwise a positive CompareVersion(min, current) wins over a newer latest
        // version and triggers onForceUpdate. Only after that does a positive
        // CompareVersion(latest, current) give onUpdateAvailable. The last branch covers every
        // remaining case, and hideIfNoNewVersion only suppresses onNoUpdate.
        if (serverVersion == null) {
            if (listener != null && !hideIfNoNewVersion) {
                listener.onNoUpdate();
            }
        } else if (minVersion != null
                && Version.CompareVersion(minVersion, currentVersion) > 0) {
            if (listener != null) {
                listener.onForceUpdate();
            }
        } else if (Version.CompareVersion(serverVersion, currentVersion) > 0) {
            if (listener != null) {
                listener.onUpdateAvailable();
            }
        } else if (Version.CompareVersion(serverVersion, currentVersion) <= 0) {
            if (listener != null && !hideIfNoNewVersion) {
                listener.onNoUpdate();
            }
        }
    }

    /**
     * 检查更新,并显示提示
     */
    public void checkVersion(final VersionCheckResponse response,
            boolean hideIfNoNewVersion) {
        // Maps each outcome to UI: optional update dialog, forced update dialog, or a toast saying
        // there is no new version.
        UpdateListener listener = new UpdateListener() {

            @Override
            public void onUpdateAvailable() {
                showUpdateDialog(response);
            }

            @Override
            public void onNoUpdate() {
                ToastUtil.showToast(activity,
                        getString(R.string.no_new_version));
            }

            @Override
            public void onForceUpdate() {
                showForceUpdateDialog(response);
            }
        };
        dispatchVersionResult(response, listener, hideIfNoNewVersion);
    }

    public static String getUpdateDescription(
            VersionCheckResponse versionCheckResponse) {
        // Splits desc on "|" and numbers each item from 1 unless it already starts with its own
        // position. For example, "Fix crash|2.Faster" becomes "1.Fix crash\n2.Faster\n". A null
        // response or an empty desc gives an empty string.
        String desc = "";
        if (versionCheckResponse != null) {
            String sdesc = versionCheckResponse.getDesc();
            String[] descitems = null;
            if (!CommonUtils.isEmpty(sdesc)) {
                descitems = sdesc.split("\\|");
            }
            if (descitems != null && descitems.length > 0) {
                int index = 0;
                for (String item : descitems) {
                    index++;
                    if (!item.startsWith("" + index)) {
                        desc = desc + index + "." + item + "\n";
                    } else {
                        desc += item + "\n";
                    }
                }
                if (desc.endsWith("\n")) {
                    // ignore
                }
            }
        }
        return desc;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs UpdateChecker.
     * Progress updates and the out-of-space toast therefore run there, and each message's arg1 is
     * the percent passed to updateProgress.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UpdateChecker.this.updateProgress(msg.arg1);
        }
    };

    private void showUpdateDialog(
            final VersionCheckResponse versionCheckResponse) {
        // The message is the found-build text plus the version, with the numbered description on a
        // new line when there is one.
        String message = getString(R.string.find_new_build)
                + versionCheckResponse.getVersion();
        String desc = getUpdateDescription(versionCheckResponse);
        if (!CommonUtils.isEmpty(desc)) {
            message += "\n" + desc;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.check_ver)
                .setMessage(message)
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                            }
                        }).setCancelable(false);
        // With download disabled the positive button has a null listener, so it only closes the
        // dialog.
        if (downloadEnabled) {
            builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Download starts only when the response carries a wapUrl; otherwise the click
                    // just closes the dialog.
                    if (!CommonUtils.isEmpty(versionCheckResponse.getWapUrl())) {
                        startUpdate(versionCheckResponse);
                    }
                }
            });
        } else {
            builder.setPositiveButton("确定", null);
        }
        Dialog d = builder.create();
        // Any exception from show is swallowed, so no dialog appears and nothing is reported to
        // the caller.
        try {
            d.show();
        } catch (Exception exp) {
        }
    }

    private void startUpdate(final VersionCheckResponse versionCheckResponse) {
        // Without mounted external storage nothing is downloaded, and the wapUrl goes to whatever
        // Activity handles ACTION_VIEW.
        if (!NetworkHelper.isSdCardMounted()) {
            openUrl(versionCheckResponse.getWapUrl());
        } else {
            boolean success = false;
            // The notification must exist before downloadApk, because updateProgress and the
            // failure branch use the builder, manager and id it creates. If its setup throws, the
            // URL is opened instead.
            try {
                showProgressNotification(versionCheckResponse);
                success = true;
            } catch (IllegalArgumentException exp) {
                success = false;
            } catch (Exception exp) {
                success = false;
            }
            if (success) {
                downloadApk(versionCheckResponse);
            } else {
                openUrl(versionCheckResponse.getWapUrl());
            }
        }
    }

    private void downloadApk(final VersionCheckResponse response) {
        ToastUtil.showToast(activity, "开始下载更新...");
        DownloadRequest req = new DownloadRequest(response);

        req.StartRequest(new ResponseCallback() {

            @Override
            public void onResponse(BaseResponse response) {
                // The success and type checks come before the cast. A successful result without a
                // file does nothing, and any other result cancels the progress notification when
                // one was shown.
                if (response != null && response.isSuccess()
                        && response instanceof DownloadResult) {
                    DownloadResult res = (DownloadResult) response;
                    if (res.getFile() != null) {
                        // downloadedFile is set before 100 is posted, because updateProgress
                        // attaches the install action only when the file is non-null.
                        downloadedFile = res.getFile();
                        Toast.makeText(AppSession.getInstance().getContext(),
                                "下载完成", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Intent.ACTION_VIEW);
                        // The installer is launched directly with a file URI. The posted 100 then
                        // turns the notification into a shortcut to the same install screen.
                        intent.setDataAndType(Uri.fromFile(res.getFile()),
                                "application/vnd.android.package-archive");
                        // 打开新的Activity
                        activity.startActivity(intent);
                        Message msg = Message.obtain();
                        msg.arg1 = 100;
                        handler.sendMessage(msg);
                    }
                } else {
                    try {
                        if (notificationManager != null && notificationId != 0) {
                            notificationManager.cancel(notificationId);
                        }
                    } catch (Exception e) {
                        // ignore.
                    }
                }
            }

        });

        req.setProgressListener(new ProgressListener() {
            int lastProgress = 0;

        });

    }

    /**
     * Failures to start an Activity, such as no handler for the URI, are only logged.
     */
    private void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(it);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Each call refreshes the percent text and a determinate bar on the same notification id. At
     * 100 or more with a downloaded file, it replaces the text, enables auto-cancel and attaches a
     * tap action that opens the APK for install.
     */
    private void updateProgress(int progress) {
        if (notificationBuilder != null) {
            notificationBuilder.setContentText("正在下载最新版本...   "
                    + progress + "%");
            if (progress >= 100 && downloadedFile != null) {
                notificationBuilder.setContentText("下载完成,点击安装");
                notificationBuilder.setAutoCancel(true);
                Intent notificationIntent = new Intent();
                notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                notificationIntent.setAction(Intent.ACTION_VIEW);
                notificationIntent.setDataAndType(Uri.fromFile(downloadedFile),
                        "application/vnd.android.package-archive");
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                // Any existing PendingIntent matching this Intent and request code is cancelled
                // first, so the next getActivity creates a fresh one instead of returning the old
                // token.
                PendingIntent.getActivity(activity, 0, notificationIntent, 0)
                        .cancel();
                PendingIntent pdIntent = PendingIntent.getActivity(activity, 0,
                        notificationIntent, 0);
                notificationBuilder.setContentIntent(pdIntent);
            }
            notificationBuilder.setProgress(100, progress, false);
            notificationManager.notify(notificationId,
                    notificationBuilder.build());
        }

    }

    /**
     * 显示下载进度通知
     */
    private void showProgressNotification(
            final VersionCheckResponse versionCheckResponse) {
        // The manager comes from the application context, so later notify and cancel calls do not
        // depend on the Activity.
        long when = Calendar.getInstance().getTimeInMillis();
        notificationManager = (NotificationManager) activity
                .getApplicationContext().getSystemService(
                        Context.NOTIFICATION_SERVICE);
        // API 21 and later use the small icon resource; older versions use the large one as the
        // small icon.
        int icon = R.drawable.push_icon;
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            icon = R.drawable.push_icon;
        } else {
            icon = R.drawable.push_icon_large;
        }
        Bitmap bitIcon = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.push_icon_large);
        // An empty Intent is attached as the tap action until updateProgress replaces it once the
        // download is complete.
        Intent notificationIntent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(activity, 0,
                notificationIntent, 0);
        notificationBuilder = new Notification.Builder(activity
                .getApplicationContext()).setWhen(when)
                .setContentText("正在下载最新版本...").setContentTitle("版本更新")
                .setSmallIcon(icon).setTicker("正在更新，请稍后...")
                .setLargeIcon(bitIcon).setDefaults(Notification.DEFAULT_LIGHTS)
                .setContentIntent(contentIntent).setProgress(100, 0, true);
        Notification notification = notificationBuilder.build();
        // The version text is parsed and rounded up, and a parse failure leaves 0. For example, if
        // CommonUtils.parseDouble yields 3.2, ceil gives 4 and the id is the base plus 4.
        int version = 0;
        try {
            version = (int) Math.ceil(CommonUtils.parseDouble(versionCheckResponse
                    .getVersion()));
        } catch (Exception exp) {
        }
        notificationId = 163163 + version;
        notificationManager.notify(notificationId, notification);
    }

    @SuppressWarnings("deprecation")
    private void showForceUpdateDialog(
            final VersionCheckResponse versionCheckResponse) {
        // The message is the forced-update hint, the new version, then the numbered description
        // when there is one.
        String message = getString(R.string.force_update_hint) + "\n";
        message += getString(R.string.new_version)
                + versionCheckResponse.getVersion();
        String desc = getUpdateDescription(versionCheckResponse);
        if (!CommonUtils.isEmpty(desc)) {
            message += "\n" + desc;
        }
        Dialog d = new AlertDialog.Builder(activity)
                .setTitle(R.string.check_ver)
                .setMessage(message)
                .setPositiveButton(getString(R.string.download),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // With an empty wapUrl the download click neither opens a link nor
                                // finishes the Activity.
                                if (!CommonUtils.isEmpty(versionCheckResponse
                                        .getWapUrl())) {
                                    Uri uri = Uri.parse(versionCheckResponse
                                            .getWapUrl());
                                    Intent it = new Intent(Intent.ACTION_VIEW,
                                            uri);
                                    try {
                                        activity.startActivity(it);
                                    } catch (Exception exp) {
                                        exp.printStackTrace();
                                    }
                                    // The Activity finishes after the URL is handed off, so the
                                    // outdated app does not stay open behind the browser.
                                    activity.finish();
                                }
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // Cancel also finishes the Activity, so this dialog offers no way
                                // to keep using the app without updating.
                                activity.finish();
                            }
                        }).setCancelable(false).create();
        try {
            d.show();
        } catch (Exception exp) {
        }
    }

    private String getString(int resId) {
        return this.activity.getString(resId);
    }

    /**
     * DownloadRequest is an inner class, so its parser can reach the enclosing checker's handler
     * and activity.
     */
    private class DownloadRequest extends HttpRequestTask {
        private VersionCheckResponse response;

        public DownloadRequest(VersionCheckResponse response) {
            super();
            this.response = response;
        }

        @Override
        protected HttpRequest createSendData() {
            HttpRequest sendData = new HttpRequest(response.getWapUrl());
            sendData.setGet(true);
            sendData.setAppUrl(false);
            sendData.setGzip(false);
            return sendData;
        }

        @Override
        protected ByteStreamParser createParser() {
            return new DownloadParser(response);
        }

        private class DownloadParser extends ByteStreamParser {

            private VersionCheckResponse response;

            public DownloadParser(VersionCheckResponse response) {
                super();
                this.response = response;
            }

            @Override
            public BaseResponse parse(InputStream instream) {
                // The APK is written to a Download folder on the SD card path when external
                // storage is mounted, created if needed. Otherwise it goes to the app's files
                // directory.
                DownloadResult res = new DownloadResult();
                int size = 0;
                FileOutputStream fos = null;
                try {
                    String dir = "";
                    if (NetworkHelper.isSdCardMounted()) {
                        dir = NetworkHelper.getInstance().getSdCardPath()
                                + File.separator + "Download";
                        File downloadDir = new File(dir + File.separator);
                        if (!downloadDir.exists()) {
                            downloadDir.mkdirs();
                        }
                    } else {
                        // 内部存储
                        File downloadDir = AppSession.getInstance().getContext()
                                .getFilesDir();
                        if (downloadDir != null && downloadDir.exists()) {
                            dir = downloadDir.getPath();
                        }
                    }
                    String packageName = AppSession.getInstance().getContext()
                            .getPackageName();
                    // The file name is package, underscore, version and .apk; for example, package
                    // a.b and version 3.2 give a.b_3.2.apk. An existing file with that name is
                    // deleted and recreated.
                    File apkFile = new File(dir + File.separator + packageName
                            + "_" + response.getVersion() + ".apk");
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }
                    apkFile.createNewFile();
                    fos = new FileOutputStream(apkFile);
                    byte[] tmp = new byte[4096];
                    // The stream is copied in 4096-byte chunks until read returns 0 or less.
                    // Progress is published only when the task knows a positive total length: 2048
                    // of 8192 bytes gives 2048*100/8192 = 25. The long multiply avoids int
                    // overflow past about 21 million bytes.
                    while (true) {
                        int l;
                        if ((l = instream.read(tmp)) > 0) {
                            fos.write(tmp, 0, l);
                            size += l;
                            if (DownloadRequest.this.length > 0) {
                                DownloadRequest.this.publishProgress(new Integer[] {
                                        (int) (size * 100L / DownloadRequest.this.length) });
                            }
                        } else {
                            break;
                        }
                    }
                    fos.flush();
                    fos.close();
                    instream.close();
                    // The 200 status and the file are set only after the full copy. Every error
                    // path returns -5 with a null file, which the download callback treats as a
                    // failure.
                    res.setRetcode(200);
                    res.setFile(apkFile);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    res.setRetcode(-5);
                } catch (IOException e) {
                    e.printStackTrace();
                    res.setRetcode(-5);
                    // Out-of-space errors are recognized by their message text. The toast is
                    // posted to handler so it runs on the handler's thread rather than the one
                    // doing the copy.
                    if (e.getMessage() != null
                            && e.getMessage().contains("No space left")) {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                ToastUtil.showToast(activity, "sd卡剩余空间不足，更新失败");
                            }
                        });
                    }
                } finally {
                    // The parser closes the input stream it received on every path. Closing both
                    // streams again here covers exits through the catch blocks.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException ignored) {
                        }
                    }
                    try {
                        instream.close();
                    } catch (IOException ignored) {
                    }
                }
                return res;
            }

            @Override
            protected ByteStreamParser createParser() {
                return null;
            }

            @Override
            protected BaseResponse parser(String str) {
                return null;
            }

        }

    }

    /**
     * Result of a download: holds the saved APK on success, and the file stays null on failure.
     */
    public static class DownloadResult extends BaseResponse {
        private File file;

        public File getFile() {
            return file;
        }

        public void setFile(File file) {
            this.file = file;
        }
    }

}
