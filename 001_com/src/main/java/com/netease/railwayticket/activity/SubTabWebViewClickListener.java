/*
 * Click listener bound to a SubTabWebViewActivity whose onClick body is empty, so a click runs no
 * code here.
 */
package com.netease.railwayticket.activity;

import android.view.View;

class SubTabWebViewClickListener implements View.OnClickListener {
    final SubTabWebViewActivity activity;

    SubTabWebViewClickListener(SubTabWebViewActivity subTabWebViewActivity) {
        activity = subTabWebViewActivity;
    }

    @Override
    public void onClick(View view) {
    }
}
