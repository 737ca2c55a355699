/*
 * Handles the download button of the optional update dialog. It calls VersionUpdater.startUpdate
 * only when the response carries a non-empty wap URL; otherwise the click does nothing.
 */
package com.common.util;

import android.content.DialogInterface;

import com.netease.railwayticket.request.CheckVersionRequest.VersionCheckResponse;

class DownloadClickListener implements DialogInterface.OnClickListener {

    final VersionCheckResponse response;

    final VersionUpdater updater;

    DownloadClickListener(VersionUpdater updater, VersionCheckResponse response) {
        this.updater = updater;
        this.response = response;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!CommonUtil.isEmpty(response.getWapUrl())) {
            updater.startUpdate(response);
        }
    }

}
