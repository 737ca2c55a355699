/*
 * Starts a payment from an Activity for a given URL, reporting the outcome through a
 * PayZfClientCallBack.
 */
package com.netease.huoche.publicservice;

import android.app.Activity;

public interface PayZfClientService {
	void startPay(Activity activity, String payurl, PayZfClientCallBack callback);
}
