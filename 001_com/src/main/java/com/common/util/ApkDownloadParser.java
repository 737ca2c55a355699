/*
 * Copies the download stream into an APK file named after the app package and the new version. The
 * file goes in a Download folder on mounted external storage, or else in the app files directory.
 * While copying it publishes percentage progress through the owning ApkDownloadRequest. It returns
 * a DownloadResult with code 200 and the file, or code -5 on an I/O failure; a failure caused by a
 * full disk also posts a toast through the updater's handler.
 */
package com.common.util;

import unnamed.NetworkHelper;

import com.common.async_http.ResponseParser;
import com.common.async_http.BaseResponse;
import com.netease.railwayticket.context.AppContext;
import com.netease.railwayticket.request.CheckVersionRequest.VersionCheckResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

class ApkDownloadParser extends ResponseParser {

    final ApkDownloadRequest downloadRequest;

    /**
     * Supplies the version that goes into the file name.
     */
    private VersionCheckResponse response;

    public ApkDownloadParser(ApkDownloadRequest downloadRequest,VersionCheckResponse response) {
        this.downloadRequest = downloadRequest;
        this.response = response;
    }

    @Override
    public BaseResponse parse(InputStream is) {
        DownloadResult result = new DownloadResult();
        try {
            // If storage is not mounted and the files directory is missing, this stays empty and
            // the file path starts directly at the separator.
            String downLoaddir = "";
            if (NetworkHelper.isSdCardMounted()) {
                downLoaddir = NetworkHelper.getInstance().getSdCardPath() + File.separator
                        + "Download";

                File file = new File(downLoaddir + File.separator);
                if (!file.exists()) {
                    file.mkdirs();
                }
            } else {
                File dir = AppContext.getInstance().getContext().getFilesDir();
                if (dir != null && dir.exists()) {
                    downLoaddir = dir.getPath();
                }
            }

            // 创建文件
            String name = AppContext.getInstance().getContext().getPackageName();
            // Example: package "a.b" and version "2.1" give ".../a.b_2.1.apk". An existing file
            // with that name is deleted and recreated, so the bytes are never added to an older
            // download.
            File file = new File(downLoaddir + File.separator + name + "_"
                    + response.getVersion() + ".apk");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                byte[] buf = new byte[1024 * 4];

                int offset, sum = 0;
                // The copy stops as soon as read returns 0 or -1.
                while ((offset = is.read(buf)) > 0) {
                    sum += offset;
                    fos.write(buf, 0, offset);
                    // length is the expected size held by the request; when it is not positive, no
                    // progress is published. Example: sum 2048 of length 8192 gives 2048*100/8192
                    // = 25. The long multiply keeps sum*100 from overflowing int on large files.
                    if (downloadRequest.length > 0) {
                        downloadRequest.publishProgress((int) (sum * 100L / downloadRequest.length));
                    }
                }

                fos.flush();
            } finally {
                fos.close();
            }
            is.close();

            result.setRetcode(200);
            result.setFile(file);
            return result;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result.setRetcode(-5);
        } catch (IOException e) {
            e.printStackTrace();
            result.setRetcode(-5);
            // Only an IOException whose message contains "No space left" shows the toast. It is
            // posted through progressHandler, so it runs on the handler's thread instead of the
            // download thread.
            if (e.getMessage() != null && e.getMessage().contains("No space left")) {
                downloadRequest.updater.progressHandler.post(new StorageFullToast(this));
            }
        }
        return result;
    }

    @Override
    protected ResponseParser createParser() {
        return null;
    }

    @Override
    protected BaseResponse parser(String json) {
        return null;
    }
}
