/*
 * JS bridge plugin that accepts every action and returns true without doing anything or calling
 * back.
 */
package com.netease.jsbridge.plugins;

import com.netease.JSBridge.LDJSCallbackContext;
import com.netease.JSBridge.LDJSParams;
import com.netease.JSBridge.LDJSPlugin;

public class LDPTopic extends LDJSPlugin {

	@Override
	public boolean execute(String action, LDJSParams params, LDJSCallbackContext callbackContext) {			
		return true;
	}

}
