/*
 * Callback for account binding: success, or failure with code and message.
 */
package com.netease.huoche.publicservice;

public interface BindAccountCallBack {
    void onBindSuccess();
    void onBindFail(int result,String msg);
}
