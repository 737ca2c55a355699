/*
 * Runs script in a WebView. Through getJSValue it also routes the script's result back to the
 * listener via onJsValue.
 */
package com.netease.railwayticket.model;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 隐藏 WebView 与 Java 之间的桥：执行脚本，或执行脚本后把结果交回 listener
 */
public class SyncJsInterface {

    public interface JsInterfaceListener {
        void onJsValue(String value);
    }

    private final JsInterfaceListener listener;

    public SyncJsInterface(JsInterfaceListener listener) {
        this.listener = listener;
    }

    public String getInterfaceName() {
        // The generated script calls window.syncJsInterface, so the object must be exposed to the
        // page under this name.
        return "syncJsInterface";
    }

    /** 页面里的脚本把结果交回 */
    @JavascriptInterface
    public void onJsValue(String value) {
        listener.onJsValue(value);
    }

    public void getJSValue(WebView webView, String script) {
        // String(...) turns any result, undefined included, into text. For the script
        // document.title, the loaded URL is
        // "javascript:window.syncJsInterface.onJsValue(String(document.title))".
        webView.loadUrl("javascript:window." + getInterfaceName() + ".onJsValue(String(" + script + "))");
    }

    public void evaluateScript(WebView webView, String script) {
        webView.loadUrl("javascript:" + script);
    }
}
