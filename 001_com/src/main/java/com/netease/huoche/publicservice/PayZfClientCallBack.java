/*
 * Callback reporting a payment's success with an order id, or failure with an order number.
 */
package com.netease.huoche.publicservice;

public interface PayZfClientCallBack {
	void onPaySuccess(String orderId);
	void onPayFail(String orderNo);
}
