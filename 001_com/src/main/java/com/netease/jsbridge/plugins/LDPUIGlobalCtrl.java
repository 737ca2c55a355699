/*
 * JS bridge plugin that handles only openLinkInNewWebView, replying with the string "1" and
 * returning true. Every other action gets no reply and returns false.
 */
package com.netease.jsbridge.plugins;

import com.netease.JSBridge.LDJSCallbackContext;
import com.netease.JSBridge.LDJSParams;
import com.netease.JSBridge.LDJSPlugin;

public class LDPUIGlobalCtrl extends LDJSPlugin {
	public static final String TAG = "ui";

	public LDPUIGlobalCtrl() {
	}

	@Override
	public boolean execute(String action, LDJSParams params,
			LDJSCallbackContext callbackContext) {

		boolean ret = false;

		if (action.equals("openLinkInNewWebView")) {
			ret = true;
			callbackContext.success("1");
		}

		return ret;
	}

}
