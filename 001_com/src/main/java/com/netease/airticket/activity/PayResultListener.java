/*
 * Receives the Alipay SDK's pay outcome. On success, the extra string is URL-encoded as UTF-8 and
 * passed to verifyAlipay. On failure, the SDK's message is shown as a toast.
 */
package com.netease.airticket.activity;

import android.content.Context;

import com.alipay.android.app.pay.PayTask.OnPayListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class PayResultListener implements OnPayListener {
    final AirOrderDetailActivity activity;

    PayResultListener(AirOrderDetailActivity airOrderDetailActivity) {
        this.activity = airOrderDetailActivity;
    }

    @Override // com.alipay.android.app.pay.PayTask.OnPayListener
    public void onPaySuccess(Context content, String code, String msg, String extra) {
        try {
            String encode = URLEncoder.encode(extra, "UTF-8");
            this.activity.verifyAlipay(encode);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override // com.alipay.android.app.pay.PayTask.OnPayListener
    public void onPayFailed(Context content, String code, String msg, String extra) {
        this.activity.showToast(msg);
    }
}
