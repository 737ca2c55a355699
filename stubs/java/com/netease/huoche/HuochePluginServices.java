// Stand-in for the train plugin's exported services (bundle com.netease.huoche), a separate
// program that can't be had. It has no 12306 or train-booking backend: it works offline
// (isOffline), keeps the 12306 account typed in on its sign-in page, and its grab and order tabs
// are plain pages. Its account on the app's backend (login id/token, trip163) is the host's
// NetEase sign-in, which the host hands it on login (UserSession).
package com.netease.huoche;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.netease.huoche.publicservice.BindAccountCallBack;
import com.netease.huoche.publicservice.GetTrip163CallBack;
import com.netease.huoche.publicservice.GrabTaskService;
import com.netease.huoche.publicservice.HuoCheAppService;
import com.netease.huoche.publicservice.HuocheExportService;
import com.netease.huoche.publicservice.Load12306PassCallBack;
import com.netease.huoche.publicservice.LoginCallback;
import com.netease.huoche.publicservice.LoginHuocheCallBack;
import com.netease.railwayticket.context.AppSession;
import com.netease.railwayticket.model.StationInfo;
import com.netease.tech.uibus.UIBusService;

import org.osgi.framework.BundleContext;

import java.util.HashMap;

import unnamed.UserSession;

public class HuochePluginServices implements HuocheExportService, GrabTaskService, HuoCheAppService {
    static HuochePluginServices instance;
    private final BundleContext context;
    private final SharedPreferences prefs;
    private LoginCallback loginCallback;
    private LoginHuocheCallBack loginHuocheCallBack;

    HuochePluginServices(BundleContext context) {
        this.context = context;
        this.prefs = context.getAPKContext().getSharedPreferences("huoche_plugin", Context.MODE_PRIVATE);
        instance = this;
    }

    /** From the sign-in page: the account typed in, or null when it closed without one. */
    void onLogin(String account) {
        if (account != null) {
            prefs.edit().putString("account", account).putBoolean("grabLogin", true).commit();
        }
        LoginCallback callback = loginCallback;
        LoginHuocheCallBack huocheCallBack = loginHuocheCallBack;
        loginCallback = null;
        loginHuocheCallBack = null;
        if (callback != null) {
            callback.onLoginResult(account != null);
        }
        if (huocheCallBack != null && account != null) {
            huocheCallBack.on12306LoginSuccess();
        } else if (huocheCallBack != null) {
            huocheCallBack.on12306LoginFail(-1, "未登录");
        }
    }

    private void openLogin() {
        UIBusService bus = (UIBusService) context.getService(context.getServiceReference(UIBusService.class.getName()));
        bus.openUri("train163://nteslogin", null);
    }

    public String get12306Account() {
        return prefs.getString("account", null);
    }

    public boolean has12306Account() {
        return get12306Account() != null;
    }

    public void launchTrainLogin(Bundle bundle, LoginCallback callback) {
        loginCallback = callback;
        openLogin();
    }

    public boolean isOffline() {
        return true;
    }

    public void autoTrainLogin(LoginCallback callback) {
        callback.onLoginResult(isGrabLogin());
    }

    public void bindAccount(BindAccountCallBack bindCallback) {
        if (bindCallback != null) {
            bindCallback.onBindFail(-1, "离线");
        }
    }

    public boolean isGrabLogin() {
        return prefs.getBoolean("grabLogin", false);
    }

    public void clearHuocheAccountInfo() {
        prefs.edit().clear().commit();
    }

    public Fragment getTrainGrabPluginFragment() {
        return TrainTabFragment.of("抢票");
    }

    public Fragment getOrderListPluginFragment() {
        return TrainTabFragment.of("火车票订单");
    }

    public void sendGetAccountTrip163(GetTrip163CallBack trip163Callback) {
        if (trip163Callback != null) {
            trip163Callback.getTrip163Fail(-1, "离线");
        }
    }

    public HashMap get12306UserInfo() {
        HashMap<String, String> info = new HashMap<>();
        info.put("account", get12306Account());
        return info;
    }

    public String getLoginId() {
        return UserSession.getInstance().getLoginId();
    }

    public String getLoginToken() {
        return UserSession.getInstance().getLoginToken();
    }

    public String getAccountTrip163() {
        return UserSession.getInstance().isLogin() ? UserSession.getInstance().getLoginId() : null;
    }

    public int getAnimationTime() {
        return 0;
    }

    public String getBaoxianUrl() {
        return null;
    }

    public String getPassengerString() {
        return null;
    }

    public void startGetPassenger(Load12306PassCallBack callback) {
        callback.onLoadFail(-1, "离线");
    }

    /** Whether both cities have a train station; the host's station table stands for the plugin's own. */
    public boolean isCityInTrainDB(String from, String to) {
        boolean hasFrom = false, hasTo = false;
        for (StationInfo station : AppSession.getInstance().getStations()) {
            hasFrom |= station.getSt_name().equals(from);
            hasTo |= station.getSt_name().equals(to);
        }
        return hasFrom && hasTo;
    }

    public void jumpToLoginWithCallBack(LoginHuocheCallBack callback) {
        loginHuocheCallBack = callback;
        openLogin();
    }

    public void setGrabLogin(boolean grabLogin) {
        prefs.edit().putBoolean("grabLogin", grabLogin).commit();
    }

    public boolean isRunning() {
        return false;
    }

    public String getGrabTasks() {
        return "";
    }
}
