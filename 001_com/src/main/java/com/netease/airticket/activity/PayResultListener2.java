/*
 * Receives the Alipay PayTask outcome. A success result string is URL-encoded and handed to the
 * activity for verification, while a failure shows the SDK's memo text as a toast.
 */
package com.netease.airticket.activity;

import android.content.Context;

import com.alipay.android.app.pay.PayTask;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

// ================================================================
// PayResultListener2 - 支付结果监听器
//     处理支付宝SDK支付成功后的结果验证和失败提示
// ================================================================
class PayResultListener2 implements PayTask.OnPayListener {
	final AirSubmitSuccessActivity activity;

	PayResultListener2(AirSubmitSuccessActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPaySuccess(Context context, String resultStatus, String memo, String result) {
		try {
			// UTF-8 is a charset every Java platform must support, so the catch below is not
			// expected to run in practice.
			activity.verifyAlipayResult(URLEncoder.encode(result, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onPayFailed(Context context, String resultStatus, String memo, String result) {
		activity.showToast(memo);

	}
}
