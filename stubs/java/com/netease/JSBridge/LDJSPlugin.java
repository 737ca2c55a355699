// Stand-in for the JS bridge library's LDJSPlugin: the base of a plugin that LDJSService makes from
// its class name, initializes once and asks to execute the methods a page calls.
package com.netease.JSBridge;

public abstract class LDJSPlugin {
    /** The screen hosting the web view, set before pluginInitialize. */
    protected LDJSActivityInterface activityInterface;

    public void pluginInitialize() {
    }

    /** Runs a method for the page; false when the plugin has no such method. */
    public abstract boolean execute(String action, LDJSParams params, LDJSCallbackContext callbackContext);
}
