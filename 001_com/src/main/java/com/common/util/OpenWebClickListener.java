/*
 * Handles the download button of the forced-update dialog. It opens the wap URL through
 * ACTION_VIEW, for example in a browser, and then finishes the activity. The activity is finished
 * even when nothing can handle the intent, because that exception is caught and logged. With an
 * empty URL nothing happens and the activity stays open.
 */
package com.common.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.netease.railwayticket.request.CheckVersionRequest.VersionCheckResponse;

class OpenWebClickListener implements DialogInterface.OnClickListener {
    final VersionCheckResponse response;
    final VersionUpdater updater;

    OpenWebClickListener(VersionUpdater updater, VersionCheckResponse response) {
        this.updater = updater;
        this.response = response;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (!CommonUtil.isEmpty(response.getWapUrl())) {
            Uri uri = Uri.parse(response.getWapUrl());
            Intent it = new Intent(Intent.ACTION_VIEW, uri);
            try {
                updater.activity.startActivity(it);
            } catch (Exception e) {
                e.printStackTrace();
            }
            updater.activity.finish();
        }
    }
}
