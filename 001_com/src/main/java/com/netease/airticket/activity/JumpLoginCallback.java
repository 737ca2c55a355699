/*
 * Login callback for 12306. On success it toasts and posts LoginSuccessDelayTask to the shared
 * main handler, which starts the passenger import two seconds later; on failure it toasts a retry
 * message.
 */
package com.netease.airticket.activity;

import com.netease.huoche.publicservice.LoginHuocheCallBack;

class JumpLoginCallback implements LoginHuocheCallBack {
    final AirContactManageActivity activity;

    JumpLoginCallback(AirContactManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void on12306LoginSuccess() {
        this.activity.showToast("稍后为您导入乘客");
        AirContactManageActivity.mainHandler.postDelayed(new LoginSuccessDelayTask
                (this), 2000L);
    }


    @Override
    public void on12306LoginFail(int error, String message) {
        this.activity.showToast("登录12306失败,请重新尝试");
    }

    @Override
    public void onGet12306LoginId() {
    }
}
