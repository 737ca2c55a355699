/*
 * JS bridge plugin that answers only the isAppInstalled action, always replying 1. Any other
 * action makes execute return false.
 */
package com.netease.jsbridge.plugins;

import com.netease.JSBridge.LDJSCallbackContext;
import com.netease.JSBridge.LDJSParams;
import com.netease.JSBridge.LDJSPlugin;

public class LDPAppInfo extends LDJSPlugin {
	public static final String TAG = "LDPAppInfo";

	public LDPAppInfo() {
	}

	@Override
	public void pluginInitialize() {
		super.pluginInitialize();
	}

	@Override
	public boolean execute(String action, LDJSParams params,
			LDJSCallbackContext callbackContext) {
		boolean result = true;

		// The do-while(false) runs exactly once and only groups the checks.
		do {
			if (action.equals("isAppInstalled")) {
				callbackContext.success(1);
			} else {
				result = false;
			}

		} while (false);
		return result;
	}
}
