/*
 * Runnable wrapper: running it makes the SubTabWebViewActivity create its loading dialog.
 */
package com.netease.railwayticket.activity;

class SubTabWebViewRunnable implements Runnable {
    private final SubTabWebViewActivity activity;

    SubTabWebViewRunnable(SubTabWebViewActivity subTabWebViewActivity) {
        activity = subTabWebViewActivity;
    }

    @Override
    public void run() {
        activity.createLoadingDialog();
    }
}
