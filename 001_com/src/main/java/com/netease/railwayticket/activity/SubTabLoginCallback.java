/*
 * Login callback for the web-view screen; only the success hook has a body. It loads loginJumpUrl
 * if one is set and then clears it, so later logins fall back to reloading the activity's url.
 */
package com.netease.railwayticket.activity;

import com.common.util.CommonUtil;
import com.netease.huoche.publicservice.LoginHuocheCallBack;

class SubTabLoginCallback implements LoginHuocheCallBack {
    private final SubTabWebViewActivity activity;

    SubTabLoginCallback(SubTabWebViewActivity subTabWebViewActivity) {
        activity = subTabWebViewActivity;
    }

    @Override
    public void onGet12306LoginId() {
    }

    @Override
    public void on12306LoginSuccess() {
        if (CommonUtil.isNotEmpty(activity.loginJumpUrl)) {
            activity.webView.loadUrl(activity.loginJumpUrl);
            activity.loginJumpUrl = "";
            return;
        }
        activity.webView.loadUrl(activity.url);
    }

    @Override
    public void on12306LoginFail(int i, String str) {
    }
}
