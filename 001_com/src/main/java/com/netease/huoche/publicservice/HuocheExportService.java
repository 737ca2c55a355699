/*
 * Contract through which other modules reach the train-ticket side: 12306 account state and login,
 * the grab-module login flag, plugin fragments, passengers and city checks. Asynchronous calls
 * report back through LoginCallback, BindAccountCallBack, GetTrip163CallBack,
 * Load12306PassCallBack and LoginHuocheCallBack.
 */
package com.netease.huoche.publicservice;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.HashMap;

public interface HuocheExportService {

    String get12306Account();

    boolean has12306Account();

    //启动火车票登录
    void launchTrainLogin(Bundle bundle, LoginCallback callback);

    boolean isOffline();
    /**
     * 12306自动登陆
     */
    void autoTrainLogin(LoginCallback callback);
     
   void bindAccount(BindAccountCallBack bindCallback); 
    /**
     * 判断抢票模块是否已登录
     */
	boolean isGrabLogin();
	void clearHuocheAccountInfo();
   
    //获得抢票tab显示fragment
    public Fragment getTrainGrabPluginFragment();
    public Fragment getOrderListPluginFragment();
      
    //获取trip163
    public void sendGetAccountTrip163(GetTrip163CallBack trip163Callback); 
    
    //获取12306账户信息
    public HashMap get12306UserInfo();

    String getLoginId();

    String getLoginToken();

    String getAccountTrip163();

    /** Seconds; 0 keeps the caller's default. */
    int getAnimationTime();

    String getBaoxianUrl();

    /** The 12306 passengers as JSON, or empty before startGetPassenger has loaded them. */
    String getPassengerString();

    void startGetPassenger(Load12306PassCallBack callback);

    /**
     * Checks whether both the departure and arrival cities are in the train database.
     */
    boolean isCityInTrainDB(String from, String to);

    void jumpToLoginWithCallBack(LoginHuocheCallBack callback);

    /**
     * Setter paired with isGrabLogin for the grab module's login flag.
     */
    void setGrabLogin(boolean grabLogin);
    
}
