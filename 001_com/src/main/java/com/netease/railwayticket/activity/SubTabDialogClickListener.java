/*
 * Dialog button listener bound to a SubTabWebViewActivity; its onClick body is empty, so a click
 * runs no code of its own here.
 */
package com.netease.railwayticket.activity;

import android.content.DialogInterface;

class SubTabDialogClickListener implements android.content.DialogInterface.OnClickListener {
    private final SubTabWebViewActivity activity;

    SubTabDialogClickListener(SubTabWebViewActivity subTabWebViewActivity) {
        activity = subTabWebViewActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
