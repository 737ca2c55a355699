/*
 * Positive-button listener for the JavaScript confirm dialog; a click confirms the stored
 * JsResult, so the page's confirm() call returns true and the script resumes.
 */
package com.netease.railwayticket.activity;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmClickListener implements DialogInterface.OnClickListener {
    final SubTabWebChromeClient chromeClient;
    final JsResult result;

    JsConfirmClickListener(SubTabWebChromeClient subTabWebChromeClient, JsResult jsResult) {
        this.chromeClient = subTabWebChromeClient;
        this.result = jsResult;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.result.confirm();
    }
}
