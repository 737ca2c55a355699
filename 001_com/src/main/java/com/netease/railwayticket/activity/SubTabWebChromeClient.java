/*
 * Chrome client for the sub-tab web view that turns page-side dialogs into native ones. Location
 * requests get a non-cancelable allow/deny dialog. JavaScript alerts and confirms use the app's
 * own dialog builder and are resolved through the Js*ClickListener classes. Prompts keep the
 * default handling, and new-window requests are served by a fresh web view.
 */
package com.netease.railwayticket.activity;

import android.content.DialogInterface;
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
    public void onGeolocationPermissionsShowPrompt(final String str, final GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(str, callback);
        new android.app.AlertDialog.Builder(activity).setTitle("系统提示").setMessage(str + " 请求获取您的位置信息").setCancelable(false).setPositiveButton("允许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The third argument, false, means the choice is not retained, so the same origin
                // is asked again next time.
                callback.invoke(str, true, false);
            }
        }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                callback.invoke(str, false, false);
            }
        }).show();
    }

    @Override
    public boolean onCreateWindow(WebView webView, boolean z, boolean z2, Message message) {
        // The new view replaces activity.webView, so later activity code works on the child
        // window. It gets fresh clients, so its navigation follows the same rules.
        activity.webView = new SubTabWebViewActivity.NTESWebViewContent(activity, webView.getContext());
        activity.setExContentView(activity.webView);
        activity.webView.setWebChromeClient(new SubTabWebChromeClient(activity));
        activity.webView.setWebViewClient(new SubTabWebViewClient(activity));
        ((WebView.WebViewTransport) message.obj).setWebView(activity.webView);
        // Sending the message after setWebView hands the new view back to the WebView that asked
        // for a window; returning true reports that a window was created.
        message.sendToTarget();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String str, String str2, JsResult jsResult) {
        new Builder(webView.getContext()).setTitle("系统提示").setMessage(str2).setPositiveButton("确定", new JsConfirmClickListener(this, jsResult)).setNegativeButton("取消", new JsCancelClickListener(this, jsResult)).show();
        // Returning true marks the dialog as handled here, so the page waits until a button
        // resolves the JsResult.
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
