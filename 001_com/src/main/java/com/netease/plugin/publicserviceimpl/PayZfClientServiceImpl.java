/*
 * Implements the payment service interface; getInstance creates one instance on its first call and
 * hands back that same instance on every later call.
 */
package com.netease.plugin.publicserviceimpl;

import android.app.Activity;

import com.netease.huoche.publicservice.PayZfClientCallBack;
import com.netease.huoche.publicservice.PayZfClientService;

public class PayZfClientServiceImpl implements PayZfClientService {

	private static PayZfClientServiceImpl instance;

	public static PayZfClientServiceImpl getInstance() {
		if (instance == null) {
			instance = new PayZfClientServiceImpl();
		}
		return instance;
	}

	@Override
	public void startPay(Activity activity, String payurl,
			PayZfClientCallBack callback) {
	}
}
