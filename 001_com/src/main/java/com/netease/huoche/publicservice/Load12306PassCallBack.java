/*
 * Callback receiving a loaded pass string, or an error code and message.
 */
package com.netease.huoche.publicservice;

public interface Load12306PassCallBack {
	void onLoadSuccess(String pass);
	void onLoadFail(int error, String message);
}
