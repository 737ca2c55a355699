/*
 * Web view client that steers navigation and load state for the sub-tab screen. Each URL first
 * goes through the pay-success check, then through the activity's share, order-detail, login and
 * tel handlers, the bridge scheme and external opening; non-http links go to other apps. Page
 * start shows progress and resets hasLoaded. Page finish hides progress, runs any pending script
 * after a delay, fires the bridge-ready event and copies the page title.
 */
package com.netease.railwayticket.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class SubTabWebViewClient extends WebViewClient {
    final SubTabWebViewActivity activity;

    SubTabWebViewClient(SubTabWebViewActivity subTabWebViewActivity) {
        activity = subTabWebViewActivity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        activity.checkPaySuccess(str);
        // Handlers are tried left to right and stop at the first one that claims the URL;
        // returning true keeps the web view from loading it.
        if (activity.isShareUrl(str) || activity.isOrderDetailUrl(str) || activity.handleLoginUrl(str) || activity.handleTelUrl(str)) {
            return true;
        }
        if (str.startsWith("ldjsbridge")) {
            activity.jsService.handleURLFromWebview(str);
            return true;
        } else if (activity.tryOpenExternal(str)) {
            return true;
        } else {
            // non-http schemes are handed to other apps; failures fall through to the default handling
            if (!str.startsWith("http")) {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(Uri.parse(str));
                    activity.startActivity(intent);
                    return true;
                } catch (Exception e) {
                }
            }
            return super.shouldOverrideUrlLoading(webView, str);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String str) {
        if (str.contains("api.kuaidadi.com") && str.contains("longitude=")) {
            activity.dismissLoading();
        }
        activity.hideProgress();
        super.onPageFinished(webView, str);
        if (activity.scriptContent != null) {
            // scriptDelay is in seconds because postDelayed takes milliseconds, so a delay of 3
            // waits 3000 ms.
            new Handler().postDelayed(new SubTabJsRunnable(this), activity.scriptDelay * 1000);
        } else {
            activity.closeOnAlipayPage(str);
        }
        // hasLoaded is reset in onPageStarted, so the ready event fires once for each page load
        // rather than once for the whole activity.
        if (!activity.hasLoaded) {
            activity.jsService.readyWithEventName("LDJSBridgeReady");
            activity.hasLoaded = true;
        }
        activity.setTitleText(activity.webView.getTitle());
    }

    @Override
    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        activity.showProgress();
        activity.getRightTextView().setVisibility(View.GONE);
        activity.jsService.onWebPageStart();
        activity.hasLoaded = false;
        activity.closeOnAlipayPage(str);
        super.onPageStarted(webView, str, bitmap);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        sslErrorHandler.cancel();
    }
}
