/*
 * Callback giving a ticket URL, or a result code and message.
 */
package com.netease.huoche.publicservice;

public interface GetTicketUrlListener {

	public void onSuccess(String url);
	public void onFail(int result,String msg);
	
}
