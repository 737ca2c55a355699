/*
 * Downloads the APK from the response's wap URL with a plain GET, with app URL handling and gzip
 * turned off. It hands the stream to an ApkDownloadParser, which reads this task's length and
 * calls its publishProgress.
 */
package com.common.util;

import com.common.async_http.HttpRequestTask;
import com.common.async_http.ResponseParser;
import com.common.httpclient.HttpRequest;
import com.netease.railwayticket.request.CheckVersionRequest.VersionCheckResponse;

class ApkDownloadRequest extends HttpRequestTask {

    final VersionUpdater updater;

    private VersionCheckResponse response;

    public ApkDownloadRequest(VersionUpdater updater,VersionCheckResponse response) {
        this.updater = updater;
        this.response = response;
    }

    @Override
    protected HttpRequest createSendData() {
        HttpRequest data = new HttpRequest(response.getWapUrl());
        data.setGet(true);
        data.setAppUrl(false);
        data.setGzip(false);
        return data;
    }

    @Override
    protected ResponseParser createParser() {
        return new ApkDownloadParser(this,response);
    }
}
