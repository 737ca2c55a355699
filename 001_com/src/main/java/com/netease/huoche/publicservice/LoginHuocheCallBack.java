/*
 * Callback for login success, failure with code and message, and login-id retrieval.
 */
package com.netease.huoche.publicservice;

public interface LoginHuocheCallBack {
	void on12306LoginSuccess();
	void on12306LoginFail(int error, String message);
	void onGet12306LoginId();
}
