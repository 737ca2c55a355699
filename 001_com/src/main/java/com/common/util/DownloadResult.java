/*
 * Response type that carries the downloaded APK file; ApkDownloadCallback reads it only from a
 * successful response.
 */
package com.common.util;

import java.io.File;

import com.common.async_http.BaseResponse;

public class DownloadResult extends BaseResponse {

    File file;

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

}
