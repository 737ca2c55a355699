package com.netease.railwayticket.activity;

import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.netease.railwayticket.view.AlertDialog.Builder;

class SubTabWebChromeClient extends WebChromeClient {
    private final SubTabWebViewActivity activity;

    SubTabWebChromeClient(SubTabWebViewActivity subTabWebViewActivity) {
        activity = subTabWebViewActivity;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String str, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(str, callback);
        callback.invoke(str, true, false);
    }

    @Override
    public boolean onCreateWindow(WebView webView, boolean z, boolean z2, Message message) {
        activity.webView = new SubTabWebViewActivity.NTESWebViewContent(activity, webView.getContext());
        activity.setExContentView(activity.webView);
        activity.webView.setWebChromeClient(new SubTabWebChromeClient(activity));
        activity.webView.setWebViewClient(new SubTabWebViewClient(activity));
        ((WebView.WebViewTransport) message.obj).setWebView(activity.webView);
        message.sendToTarget();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String str, String str2, JsResult jsResult) {
        new Builder(webView.getContext()).setTitle("系统提示").setMessage(str2).setPositiveButton("确定", new JsConfirmClickListener(this, jsResult)).setNegativeButton("取消", new JsCancelClickListener(this, jsResult)).show();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView webView, String str, String str2, String str3, JsPromptResult jsPromptResult) {
        return super.onJsPrompt(webView, str, str2, str3, jsPromptResult);
    }

    @Override
    public boolean onJsAlert(WebView webView, String str, String str2, JsResult jsResult) {
        new Builder(webView.getContext()).setTitle("系统提示").setMessage(str2).setPositiveButton("确定", new JsAlertClickListener(this, jsResult)).show();
        return true;
    }
}
