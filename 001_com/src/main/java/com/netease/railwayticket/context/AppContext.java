/*
 * Holds app-wide state behind a lazily created singleton: login data, flight rules, passenger and
 * ticket lists, the airport city page, the selected date text and a hidden WebView that serves as
 * a JavaScript bridge. Setting a new non-null context builds that WebView and registers
 * SyncJsInterface on it. JsMessageHandler later runs scripts through the WebView, and results come
 * back through onJsValue into jsValue. Several values are also persisted through Analytics under
 * fixed keys, and the session cookie follows setLogin. Many getters and setters are aliases that
 * read or write the same underlying field.
 */
package com.netease.railwayticket.context;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.common.util.CommonUtil;
import com.netease.airticket.model.NTFAirportCityPage;
import com.netease.airticket.model.NTFContact;
import com.netease.airticket.model.NTFLogin;
import com.netease.airticket.model.NTFRules;
import com.netease.airticket.model.reference.NTFLowPriceDateRef;
import com.netease.airticket.model.reference.NTFTicketRef;
import com.netease.huoche.publicservice.HuocheExportService;
import com.netease.plugin.BundleContextFactory;
import com.netease.railwayticket.R;
import com.netease.railwayticket.model.EventWatcher;
import com.netease.railwayticket.model.SyncJsInterface;
import com.netease.railwayticket.model.SyncJsInterface.JsInterfaceListener;
import com.netease.railwayticket.view.AlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import unnamed.AccountSession;
import unnamed.Analytics;
import unnamed.CookieUtil;
import unnamed.JsonMapper;
import unnamed.TravelCache;
import unnamed.WeiboToken;

public class AppContext implements JsInterfaceListener{
	private static AppContext instance = null;
	public static Locale locale = Locale.CHINA;
	/**
	 * LOCALE and DEFAULT_LOCALE copy locale once at class initialisation, so reassigning locale
	 * later does not change them.
	 */
	public static Locale LOCALE = locale;
	public static Locale DEFAULT_LOCALE = locale;
	private Context context = null;
	private AlertDialog alertDialog = null;
	
	/**
	 * APP是否初始化完毕
	 */
	public boolean initialized;
	
	/**用于在页面跳转的过程中传递日期文本 */
	public String dateText = "";
	private NTFRules rules;
	private boolean jsValueAvailable = false;
	/**当JS通过addJavaScriptInterface()调用JAVA时，通过jsValue获取返回值*/
	public String jsValue = "";
	private boolean loading = false;
	private boolean enabled = true;
	private String stationCode;
	private String stationName;
	
	private String language;//语言
	private String country;//国家
	private HashMap<String,Object> extras = new HashMap<String,Object>();
	/**
	 * Starts with a count of one, so a single countDown releases every thread waiting on it.
	 */
	public CountDownLatch readyLatch = new CountDownLatch(1);
	
	EventWatcher eventWatcher = new EventWatcher();

	public NTFRules getRules() {
		return rules;
	}

	/**
	 * When the insurance preferential flag is 0, the amount is forced to 0 first. The static on
	 * NTFLowPriceDateRef then always receives the adjusted amount, never a stale one.
	 */
	public void setRules(NTFRules rules) {
		this.rules = rules;
		if (rules.getInsurancePreferential() == 0) {
			this.rules.setInsurancePreferentialAmount(0);
		}
		NTFLowPriceDateRef.pretential = this.rules.getInsurancePreferentialAmount();
	}
	public HashMap<String, Object> getParams() {
		return params;
	}
	public void setParams(HashMap<String, Object> params) {
		this.params = params;
	}

	/**
	 * 历史乘机人
	 */
	private ArrayList<NTFContact> passengers = new ArrayList<NTFContact>();

	/**
	 * 保存历史乘机人
	 */
	public void saveHistoryPassengers(ArrayList<NTFContact> p) {
		// Round-tripping through JSON builds new NTFContact objects, so later edits to p do not
		// reach the cached list. The same JSON string is then stored under HISTORY_AIRPASSENGER,
		// replacing any earlier entry.
		String result = JsonMapper.getInstance().toJson(p);
		passengers = JsonMapper.getInstance().fromJson(result, ArrayList.class,NTFContact.class);
		Analytics.getInstance().remove("HISTORY_AIRPASSENGER");
		Analytics.getInstance().put("HISTORY_AIRPASSENGER",result);
	}

	/**保存微博授权信息
	 * @param auth
	 */
	public void saveWeiboAuth(WeiboToken auth){
		// A null token writes an empty uid, an empty access token and 0. Because the uid is empty,
		// getWeiboAuth then returns null.
		if(auth == null){
			Analytics.getInstance().put("weibo_uid", "");
			Analytics.getInstance().put("weibo_access_token", "");
			Analytics.getInstance().put("weibo_expires_in", 0);
		}
		else{
			Analytics.getInstance().put("weibo_uid", auth.getUid());
			Analytics.getInstance().put("weibo_access_token", auth.getAccessToken());
			Analytics.getInstance().put("weibo_expires_in", auth.getExpiresIn());
		}
	}
	
	/**获取微博授权信息
	 */
	public WeiboToken getWeiboAuth(){
		WeiboToken auth = null;
		// Returns null unless a non-empty uid was stored. The uid alone decides, even if the token
		// entry is empty.
		if(!CommonUtil.isEmpty(Analytics.getInstance().get("weibo_uid"))){//如果保存过微博第三方登录信息
			auth = new WeiboToken();
			auth.setUid(Analytics.getInstance().get("weibo_uid"));
			auth.setAccessToken(Analytics.getInstance().get("weibo_access_token"));
			// Falls back to 0 when no expiry was stored.
			auth.setExpiresIn(Analytics.getInstance().get("weibo_expires_in", 0));
		}
		return auth;
	}
	/**
	 * 清除保存的历史联系人
	 */
	public void clearHistoryPassengers() {
		Analytics.getInstance().remove("HISTORY_AIRPASSENGER");
		passengers.clear();
	}

	private NTFLogin login;// 登录后返回
	private List<NTFContact> passengerList = new ArrayList<NTFContact>();

	/**
	 * 机场城市列表
	 */
	NTFAirportCityPage airportCityPage;

	public NTFAirportCityPage getAirportCityPage() {
		return airportCityPage;
	}

	public void setAirportCityPage(NTFAirportCityPage airportCityPage) {
		this.airportCityPage = airportCityPage;
	}

	/**
	 * Serialises the singleton's city page and writes it under airstation only when the JSON is
	 * non-empty, so an empty result leaves the earlier stored copy untouched.
	 */
	public void saveAirportCityPage() {
		String result = JsonMapper.getInstance().toJson(
				AppContext.getInstance().getAirportCityPage());
		if (CommonUtil.isNotEmpty(result)){
			Analytics.getInstance().put("airstation", result);
		}
	}

	public EventWatcher getEventWatcher() {
		return eventWatcher;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getStationCode() {
		return stationCode;
	}

	public void setStationCode(String stationCode) {
		this.stationCode = stationCode;
	}

	/**
	 * Lazily created on the first call. Synchronisation keeps concurrent first calls from building
	 * two instances.
	 */
	public static synchronized AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	public HashMap<String,Object> params= null;

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * constructs AppContext. That thread must have a Looper, normally the main thread.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new JsMessageHandler(this);
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		// A null context or the same context again is ignored, so repeated calls with one context
		// do not build a second WebView and bridge.
		if (context != null && this.context != context) {
			this.context = context;
			initJsBridge();
		}
	}
	
	WebView webView;
	SyncJsInterface jsInterface; 
	
	//创建用于执行JS的WebView
	@SuppressLint("SetJavaScriptEnabled") private void initJsBridge() {
		TravelCache.getInstance().init(context);
		
		webView = new WebView(getInstance().getContext());
		configureWebSettings(webView);
		
		jsInterface = new SyncJsInterface(this);
		// JsMessageHandler calls methods on both jsInterface and webView, so script messages must
		// only arrive after this setup has run.
		webView.addJavascriptInterface(jsInterface,jsInterface.getInterfaceName());
		
		if(null != locale){
			language = locale.getLanguage();
			country = locale.getCountry();
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled") private void configureWebSettings(WebView webview) {
		WebSettings settings = webview.getSettings();
		// One try block covers every setting, so if one call throws, the settings after it are
		// skipped while the earlier ones stay applied.
		try{
			settings.setAllowFileAccess(true);
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setSupportMultipleWindows(true);
			settings.setSupportZoom(true);
			settings.setPluginState(WebSettings.PluginState.ON);
			settings.setLoadWithOverviewMode(true);
			settings.setUseWideViewPort(true);
			settings.setSavePassword(true);
			settings.setDomStorageEnabled(true);
			webview.setVerticalScrollBarEnabled(false);
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	
	public NTFLogin getLogin() {
		return login;
	}

	public void setLogin(NTFLogin login) {
		this.login = login;
		if (login != null){
			// The session cookie carries the login's cookie value, and a null login clears all
			// cookies instead.
			CookieUtil.setCookie("NTES_SESS=" + login.getCookie(), "/", ".portal.example");
		}
		else{
			CookieUtil.clearCookies();
		}
		
	}

	/**
	 * 已经登录，并且账号和令牌都不为空
	 */
	public boolean isLoggedIn() {
		// All three must hold: a non-empty account id, a non-empty token, and a non-null login.
		return CommonUtil.isNotEmpty(AccountSession.getInstance()
				.getAccountId())
				&& CommonUtil.isNotEmpty(AccountSession.getInstance().getToken())
				&& getLogin() != null;
	}
	/**
	 * 离线模式，没有服务时视为离线
	 */
	public boolean isOffline(){
		HuocheExportService s = BundleContextFactory.getInstance().getHuocheExportService();
		// When no export service is available, the app is treated as offline.
		return s != null ? s.isOffline() : true;
	}
	
	public void setLoggedIn(boolean loggedIn) {
		// Passing true changes nothing. Passing false clears the account session and the login,
		// after which isLoggedIn returns false.
		if (!loggedIn) {
			AccountSession.getInstance().clearAccount();
			login = null;
		}
	}

	public String getDateText() {
		return dateText;
	}

	public void setDateText(String dateText) {
		this.dateText = dateText;
		// The listener is notified only after the new text is stored, so it can read it through
		// getDateText.
		if (changeListener != null) {
			changeListener.onDateChanged();
		}
	}
	private ValueChangeListener changeListener;

	@Override
	public void onJsValue(String value) {
		// The result is stored before the availability flag is set through the synchronized
		// setter.
		jsValue = value;
		setJsValueAvailable(true);
	}

	public synchronized void setJsValueAvailable(boolean available) {
		this.jsValueAvailable = available;
	}
	
	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	public List<NTFContact> getPassengerList() {
		return passengerList;
	}

	public void setPassengerList(List<NTFContact> passengerList) {
		this.passengerList = passengerList;
	}
	private ArrayList<NTFTicketRef> ticketRefs = null;
	
	/**
	 * 保存ticketRef到全局变量
	 */
	public void setTicketRefs(ArrayList<NTFTicketRef> ticketRefList){
		ticketRefs = ticketRefList;
	}
	
	public ArrayList<NTFTicketRef> getTicketRefs(){
		return ticketRefs;
	}
	
	private Map<String, Integer> iconResIds = null;
	public Integer getAirlineIconRes(String flightCompany){
		// The map is filled on first use. Airline names missing from the table return null rather
		// than a resource id.
		if( null == iconResIds ){
			iconResIds = new HashMap<String, Integer>();
			initAirlineIcons();
		}
		return iconResIds.get(flightCompany);
	}
	
	private void initAirlineIcons(){
		iconResIds.put("奥凯航空", R.drawable.icon_al01);
		iconResIds.put("成都航空", R.drawable.icon_al02);
		iconResIds.put("东方航空", R.drawable.icon_al03);
		iconResIds.put("东海航空", R.drawable.icon_al04);
		iconResIds.put("福州航空", R.drawable.icon_al05);
		iconResIds.put("广西航空", R.drawable.icon_al06);
		iconResIds.put("海南航空", R.drawable.icon_al07);
		iconResIds.put("河北航空", R.drawable.icon_al08);
		iconResIds.put("华夏航空", R.drawable.icon_al09);
		iconResIds.put("吉祥航空", R.drawable.icon_al10);
		iconResIds.put("昆明航空", R.drawable.icon_al11);
		iconResIds.put("中联航空", R.drawable.icon_al12);
		iconResIds.put("南方航空", R.drawable.icon_al13);
		iconResIds.put("青岛航空", R.drawable.icon_al14);
		iconResIds.put("瑞丽航空", R.drawable.icon_al15);
		iconResIds.put("厦门航空", R.drawable.icon_al16);
		iconResIds.put("山东航空", R.drawable.icon_al17);
		iconResIds.put("上海航空", R.drawable.icon_al18);
		iconResIds.put("深圳航空", R.drawable.icon_al19);
		iconResIds.put("首都航空", R.drawable.icon_al20);
		iconResIds.put("四川航空", R.drawable.icon_al21);
		iconResIds.put("天津航空", R.drawable.icon_al22);
		iconResIds.put("乌鲁木齐航空", R.drawable.icon_al23);
		iconResIds.put("西部航空", R.drawable.icon_al24);
		iconResIds.put("西藏航空", R.drawable.icon_al25);
		iconResIds.put("祥鹏航空", R.drawable.icon_al26);
		iconResIds.put("幸福航空", R.drawable.icon_al27);
		iconResIds.put("英安航空", R.drawable.icon_al28);
		iconResIds.put("长龙航空", R.drawable.icon_al29);
		iconResIds.put("国际航空", R.drawable.icon_al30);
		iconResIds.put("重庆航空", R.drawable.icon_al31);
		
	}
	
	

	public static AppContext getSession() {
		return getInstance();
	}

	/** 机票规则：运费、保险价格、查询天数等 */
	public NTFRules getAirRules() {
		return rules;
	}

	/**
	 * These getters, like getAirRules, all return the same rules instance set by setRules, so a
	 * change made through one is visible through all of them.
	 */
	public NTFRules getAirConfig() {
		return rules;
	}

	public NTFRules getAppConfig() {
		return rules;
	}

	public NTFRules getConfig() {
		return rules;
	}

	public NTFRules getOrderConfig() {
		return rules;
	}

	public NTFRules getInsuranceConfig() {
		return rules;
	}

	public boolean isLogin() {
		return isLoggedIn();
	}

	public boolean isAccountSaved() {
		return isLoggedIn();
	}

	public NTFLogin getUser() {
		return login;
	}

	/**
	 * These aliases work on passengerList, not on the history passengers list saved by
	 * saveHistoryPassengers.
	 */
	public List<NTFContact> getLoginContacts() {
		return passengerList;
	}

	public void setPassengers(List<NTFContact> passengers) {
		passengerList = passengers;
	}

	public NTFAirportCityPage getCityData() {
		return airportCityPage;
	}

	public NTFAirportCityPage getCityListData() {
		return airportCityPage;
	}

	public ArrayList<NTFTicketRef> getAirTicketList() {
		return ticketRefs;
	}

	/**
	 * Shares the ticketRefs field with setTicketRefs and getAirTicketList, so a filtered list
	 * replaces the full one.
	 */
	public void setFilterTickets(ArrayList<NTFTicketRef> tickets) {
		ticketRefs = tickets;
	}

	public Integer getAirlineIcon(String flightCompany) {
		return getAirlineIconRes(flightCompany);
	}

	private String realLoginName;

	public String getRealLoginName() {
		return realLoginName;
	}

	public void setRealLoginName(String realLoginName) {
		this.realLoginName = realLoginName;
	}
}
