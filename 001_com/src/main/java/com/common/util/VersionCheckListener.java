/*
 * Default UpdateListener, used by checkVersionWithListener. A newer version leads to the optional
 * update dialog, a required minimum version leads to the forced-update dialog, and no update shows
 * a toast from the no_new_version string. Every call uses the response and updater captured at
 * construction.
 */
package com.common.util;

import com.netease.railwayticket.R;
import com.netease.railwayticket.request.CheckVersionRequest.VersionCheckResponse;

import unnamed.ToastUtil;

class VersionCheckListener implements UpdateListener {

    final VersionCheckResponse response;

    final VersionUpdater updater;

    VersionCheckListener(VersionUpdater updater, VersionCheckResponse response) {
        this.updater = updater;
        this.response = response;
    }

    @Override
    public void onNewVersion() {
        updater.showUpdateDialog(response);
    }

    @Override
    public void onNoNewVersion() {
        ToastUtil.showToast(
                updater.activity,
                updater.getString(R.string.no_new_version));
    }

    @Override
    public void onForceUpdate() {
        updater.showForceUpdateDialog(response);
    }
}
