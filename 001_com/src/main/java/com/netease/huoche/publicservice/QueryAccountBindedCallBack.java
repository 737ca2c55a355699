/*
 * Callback giving the bound status as a Boolean, or an error code and message.
 */
package com.netease.huoche.publicservice;

public interface QueryAccountBindedCallBack {
	void onQuerySuccess(Boolean bindedResult);
	void onQueryFail(int error, String message);
}
