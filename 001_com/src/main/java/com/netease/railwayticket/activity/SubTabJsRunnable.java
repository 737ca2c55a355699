/*
 * Runs the activity's pending script in the web view as a javascript: URL, then clears
 * scriptContent so that onPageFinished does not schedule it again.
 */
package com.netease.railwayticket.activity;

class SubTabJsRunnable implements Runnable {
    final SubTabWebViewClient owner;

    SubTabJsRunnable(SubTabWebViewClient subTabWebViewClient) {
        owner = subTabWebViewClient;
    }

    @Override
    public void run() {
        owner.activity.webView.loadUrl("javascript:" + owner.activity.scriptContent);
        owner.activity.scriptContent = null;
    }
}
