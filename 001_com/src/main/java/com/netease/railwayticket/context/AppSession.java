/*
 * Keeps app-wide runtime state in one lazily created instance: the chosen from/to stations, a
 * station list, a shared object cache, a captcha bitmap and a Weibo token stored through
 * PrefsHelper. setContext must run before any script work, because it builds the background
 * WebView and its SyncJsInterface bridge. Script requests then go through messageHandler, which
 * runs them on that WebView. Results come back through onJsValue, which stores jsValue and then
 * sets jsReady.
 */
package com.netease.railwayticket.context;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.netease.railwayticket.model.EventWatcher;
import com.netease.railwayticket.model.StationInfo;
import com.netease.railwayticket.model.SyncJsInterface;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import unnamed.CommonUtils;
import unnamed.UserPreferences;
import unnamed.PrefsHelper;

/**
 * App运行时session，存放全局状态
 */
public class AppSession implements SyncJsInterface.JsInterfaceListener  {
	/**
	 * Null until the first getInstance call creates the single instance.
	 */
	private static AppSession sInstance = null;
	public static Locale locale = Locale.CHINA;
	private Context context = null;
	
	/** 保存callbackName */
	private String callbackName;
	/**
	 * Plain station strings; both stay null until their setters run.
	 */
	private String fromStation;
	private String toStation;
	/** 火车站信息 **/
	private ArrayList<StationInfo> stations = new ArrayList<StationInfo>(10);
	/** 用于缓存一些对象 */
	private HashMap<String, Object> cache = new HashMap<String, Object>();
	/** 后台执行js的WebView */
	private WebView webView;
	/**
	 * Set to true by onJsValue; writes go through the synchronized setJsReady.
	 */
	private boolean jsReady = false;
	
	/**
	 * Latest value reported by the script bridge; empty until the first callback.
	 */
	public String jsValue = "";
	EventWatcher eventWatcher = new EventWatcher();
	private boolean loginRequired;
	private SyncJsInterface jsInterface;

	@SuppressLint("HandlerLeak")
	public Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				jsInterface.getJSValue(webView, (String) msg.obj);
			} else if (msg.what == 2) {
				jsInterface.evaluateScript(webView, (String) msg.obj);
			}
		}

	};
	
	public List<String> getHolidays(){
		// Gives null when no metaConfig is loaded; otherwise the "holiday" entry is cast to a
		// string list.
		return NTESTicketApp.metaConfig==null?null:(List<String>)NTESTicketApp.metaConfig.get("holiday");
	}
	/** 微博授权信息 */
	public void saveWeiboToken(Oauth2AccessToken token){
		// A null token clears all three keys, so loadWeiboToken later sees an empty uid and
		// returns null.
		if(token==null){
			PrefsHelper.getInstance().putString("weibo_uid", "");
			PrefsHelper.getInstance().putString("weibo_access_token", "");
			PrefsHelper.getInstance().putInt("weibo_expires_in", 0);
		}else{
			PrefsHelper.getInstance().putString("weibo_uid", token.getUid());
			PrefsHelper.getInstance().putString("weibo_access_token", token.getToken());
			PrefsHelper.getInstance().putLong("weibo_expires_in", token.getExpiresTime());
		}
	}
	public Oauth2AccessToken loadWeiboToken(){
		Oauth2AccessToken token = null;
		// A token is rebuilt only when a uid was saved; expiry falls back to 0 if it is absent.
		if(!CommonUtils.isEmpty(PrefsHelper.getInstance().getString("weibo_uid"))){
			token = new Oauth2AccessToken();
			token.setUid(PrefsHelper.getInstance().getString("weibo_uid"));
			token.setToken(PrefsHelper.getInstance().getString("weibo_access_token"));
			token.setExpiresTime(PrefsHelper.getInstance().getLong("weibo_expires_in", 0));
		}
		return token;
	}
	public String getFromStation() {
		return fromStation;
	}
	public void setFromStation(String fromStation) {
		this.fromStation = fromStation;
	}
	public String getToStation() {
		return toStation;
	}
	public void setToStation(String toStation) {
		this.toStation = toStation;
	}
	/**
	 * Returns the live map, so callers share and change the same state.
	 */
	public HashMap<String, Object> getCache() {
		return cache;
	}
	public ArrayList<StationInfo> getStations() {
		return stations;
	}

	/**
	 * Synchronized so that two first calls racing each other still create only one instance.
	 */
	public static synchronized AppSession getInstance() {
		if (sInstance == null)
			sInstance = new AppSession();
		return sInstance;
	}

	public Context getContext() {
		return this.context;
	}

	public void setContext(Context context) {
		// Null and the same context are ignored, so repeated calls don't rebuild the WebView; each
		// different context builds a new WebView and bridge that replace the old ones.
		if (context != null && this.context != context) {
			this.context = context;
			initWebView();
		}
	}

	/** 初始化web view */
	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		UserPreferences.getInstance2().init(context);
		// getContext here returns the context that setContext has just stored.
		this.webView = new WebView(getInstance().getContext());
		configureWebSettings(webView);
		jsInterface = new SyncJsInterface(this);
		// The bridge gets this session as its listener, so values from page scripts come back
		// through onJsValue.
		this.webView.addJavascriptInterface(jsInterface,
				jsInterface.getInterfaceName());
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebSettings(WebView webView) {
		WebSettings webSettings = webView.getSettings();

		// If one setting throws, the remaining settings are skipped, but the exception is only
		// printed and initWebView goes on.
		try {
			webSettings.setAllowFileAccess(true);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setSupportMultipleWindows(true);
			webSettings.setSupportZoom(true);
			webSettings.setPluginState(WebSettings.PluginState.ON);
			webSettings.setLoadWithOverviewMode(true);
			webSettings.setUseWideViewPort(true);
			webSettings.setSavePassword(true);
			webSettings.setDomStorageEnabled(true);
			webView.setVerticalScrollBarEnabled(false);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setCallbackName(String callbackName) {
		this.callbackName = callbackName;
	}
	@Override
	public void onJsValue(String value) {
		// The value is stored before the ready flag is set.
		jsValue = value;
		this.setJsReady(true);
	}

	public synchronized void setJsReady(boolean ready) {
		this.jsReady = ready;
	}
	
	public void setLoginRequired(boolean loginRequired) {
		this.loginRequired = loginRequired;
	}
	
	public Bitmap getCaptchaImage() {
		return captchaImage;
	}
	public void setCaptchaImage(Bitmap captchaImage) {
		this.captchaImage = captchaImage;
	}
	
	/** 验证图片 */
	private Bitmap captchaImage;
}
