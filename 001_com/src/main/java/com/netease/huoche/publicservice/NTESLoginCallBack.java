/*
 * Receives a login's outcome: user id, token and name, or an error code and message.
 */
package com.netease.huoche.publicservice;

public interface NTESLoginCallBack {
    public void onNTESLoginSuccess(String userid, String token, String userName);
    public void onNTESLoginFail(int errorCode, String message);
}
