/*
 * Runs JavaScript on AppContext's hidden WebView on the handler's thread. What 1 asks jsInterface
 * for a value from the script in obj, what 2 only evaluates it, and other codes are ignored.
 */
package com.netease.railwayticket.context;

import android.os.Handler;
import android.os.Message;

class JsMessageHandler extends Handler {
	final AppContext appContext;

	JsMessageHandler(AppContext appContext) {
		super();
		this.appContext = appContext;
	}

	@Override
	public void handleMessage(final Message msg) {
		if (msg.what == 1) {
			this.appContext.jsInterface.getJSValue(
					this.appContext.webView, (String) msg.obj);
		} else if (msg.what == 2) {
			this.appContext.jsInterface.evaluateScript(
					this.appContext.webView, (String) msg.obj);
		}
	};
}
