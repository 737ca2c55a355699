/*
 * Callback for unbind success, or for failure with a code and message.
 */
package com.netease.huoche.publicservice;

public interface UnbindAccountCallBack {
	void onUnbindSuccess();
	void onUnbindFail(int error, String message);
}
