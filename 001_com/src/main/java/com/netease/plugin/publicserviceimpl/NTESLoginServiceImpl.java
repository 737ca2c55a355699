/*
 * Serves login queries to plugins from the UserSession singleton. getWebTicketUrl asks the URS SDK
 * for a web ticket using the current login token. doUrsLogin registers a one-shot broadcast
 * receiver, then opens the login page by URL, and reports the login state once a broadcast
 * arrives.
 */
package com.netease.plugin.publicserviceimpl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.netease.huoche.publicservice.GetTicketUrlListener;
import com.netease.huoche.publicservice.LoginCallback;
import com.netease.huoche.publicservice.NTESLoginService;
import com.netease.huoche.publicservice.UrsUserInfo;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.WebTicket;
import com.netease.plugin.utils.BundleUtil;
import com.netease.railwayticket.context.AppSession;

import unnamed.UserSession;

public class NTESLoginServiceImpl implements NTESLoginService{

	@Override
	public boolean isNtesUrsLogin() {
		return UserSession.getInstance().isLogin();
	}
	
	@Override
	public UrsUserInfo getUrsUserInfo() {
		return UserSession.getInstance().getUserInfo();
	}
	
	@Override
	public void getWebTicketUrl(String mobileNumber, final GetTicketUrlListener getTicketUrlListener) {
		URSAPICallback callback = new URSAPICallback() {

			@Override
			public void onSuccess(URSAPI service, Object result, Object extraObject) {
				// Only a WebTicket result reaches the listener, as its recommended URL. Any other
				// result produces no callback, and neither does onError, which is empty.
				if (result != null && (result instanceof WebTicket)) {
					WebTicket webTicket = (WebTicket) result;
					if (getTicketUrlListener != null) {
						getTicketUrlListener.onSuccess(webTicket.getRecommendUrl());
					}
				}
			}

			@Override
			public void onError(URSAPI service, int method, int errorCode, Object result, Object extraObject) {
			}
		};
		// The mobile number is passed as both of the first two arguments, and the token comes from
		// getUrsLoginToken.
		URSdk.attach(callback).aquireWebTicket(mobileNumber, mobileNumber, null, getUrsLoginToken());
	}

	@Override
	public String getUrsLoginToken() {
		return UserSession.getInstance().getLoginToken();
	}

	@Override
	public String getUrsLoginId() {
		return UserSession.getInstance().getLoginId();
	}

	@Override
	public void doUrsLogout() {
		UserSession.getInstance().logout();
	}

	@Override
	public void doUrsLogin(final LoginCallback loginCallBack) {
		Context context = AppSession.getInstance().getContext();
		IntentFilter filter = new IntentFilter();
		filter.addAction("urs_login_status_change");
		// The receiver is registered before the login page opens, so it is already listening when
		// the login page starts. If no broadcast ever arrives, it stays registered and the
		// callback never runs.
		context.registerReceiver(new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				if ("urs_login_status_change".equals(intent.getAction())) {
					if (loginCallBack != null) {
						loginCallBack.onLoginResult(UserSession.getInstance().isLogin());
					}
				}
				// The receiver unregisters after the first broadcast it gets, whether or not the
				// action matched. Each doUrsLogin call therefore reports at most one result.
				context.unregisterReceiver(this);
			}
		}, filter);
			BundleUtil.startActivityByUrl(context, "train163://urslogin", null);
	}
	
}
