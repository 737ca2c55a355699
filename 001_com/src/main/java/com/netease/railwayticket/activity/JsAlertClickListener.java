/*
 * Button listener for the dialog shown for a page's JavaScript alert; a click confirms the stored
 * JsResult so the waiting script can continue.
 */
package com.netease.railwayticket.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertClickListener implements DialogInterface.OnClickListener {
    final SubTabWebChromeClient chromeClient;
    final JsResult result;

    JsAlertClickListener(SubTabWebChromeClient subTabWebChromeClient, JsResult jsResult) {
        this.chromeClient = subTabWebChromeClient;
        this.result = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.result.confirm();
    }
}
