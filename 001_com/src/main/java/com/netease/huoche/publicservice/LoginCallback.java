/*
 * Callback receiving only whether a login attempt succeeded.
 */
package com.netease.huoche.publicservice;

public interface LoginCallback {
    /**
     * 登陆结果回调
     */
    void onLoginResult(boolean success);
}
