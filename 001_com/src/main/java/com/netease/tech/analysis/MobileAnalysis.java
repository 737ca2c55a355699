/*
 * Collects device and app details, buffers named events, and uploads them with captured crash logs
 * to two HTTP collectors through one process-wide instance. init fills the device fields from
 * manifest metadata, telephony, display and a stored channel. startSession posts a startup report,
 * registers a connectivity receiver and queues uploads of the cached event and error files;
 * endSession writes buffered events to the event file and queues another upload. File and network
 * work runs in posting order on one HandlerThread, and each cache file holds a JSON array of
 * session objects passed through native method1 and Base64 before writing, and back through Base64
 * and method2 when read. A successful startup reply is parsed into ConfigParams, announced with a
 * CONFIG_PARAMS_UPDATE broadcast, and may schedule a later resend on the main-thread handler.
 */
package com.netease.tech.analysis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App数据采集分析
 * 
 */
public class MobileAnalysis {
	/**
	 * Startup report endpoint; tryToSendStartup appends "?appcode=" and the current appid.
	 */
	static final String URL_STARTUP = "http://collector.example/cst";
	/**
	 * Endpoint for cached event and error batches, posted by tryToSendMessage without a query
	 * string.
	 */
	static final String URL = "http://collector.example/cdp";
	/**
	 * Action of the broadcast sent after each startup attempt, carrying a boolean "result" extra
	 * and, on failure, a "content" reason.
	 */
	public static final String CONFIG_PARAMS_UPDATE="com.netease.mobileagent.CONFIG_PARAMS_UPDATE";//发送一个接收动态参数的广播

	/**
	 * Private app file holding the encoded crash session entries.
	 */
	private static final String ERROR_FILE = "com_netease_tech_error";
	/**
	 * Private app file holding the encoded event session entries; also the base of the preferences
	 * name used by getSessionHeader.
	 */
	private static final String EVENT_FILE = "com_netease_tech_event";
	/**
	 * Sent as the string "sv" inside every info object.
	 */
	private final int SDK_VER = 1;
	private static final String TAG = "ntes_analysis";
	/**
	 * Set at the end of startSession and cleared first in endSession; delayed startup resends only
	 * fire while it is true.
	 */
	private boolean isRunning = false;
	/**
	 * True only when the native library loaded; getCachedMessageBody and cacheJSONArrayBody return
	 * at once when it is false, so no cache file is read or written then.
	 */
	private static boolean loaded = false;
	static {
		try {
			// Static initializers run in text order, so this load is attempted before the instance
			// is built in the last static block; a failure is printed and leaves loaded false
			// instead of failing class loading.
			System.loadLibrary("ntes_lottery");
			loaded = true;
		} catch (UnsatisfiedLinkError ex) {
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes JSON text and the appid and returns bytes that callers Base64-encode for storage or
	 * upload.
	 */
	public native byte[] method1(String json, String appid);

	/**
	 * Called on Base64-decoded file bytes with the appid; every caller parses its result as a
	 * JSONArray.
	 */
	public native String method2(byte[] data, String appid);
	/**
	 * Event事件实体
	 */
	public static class Event {
		public String name;
		public String param;
		public String data;
		/**
		 * 事件开始
		 */
		public long startTime;
		/**
		 * 事件结束
		 */
		public long endTime;
	}
	
	/**
	 * One server parameter from the startup reply: "pname", "pvalue", and "prefresh" in hours,
	 * which sendMessage uses to schedule the next startup resend.
	 */
	public static class ConfigParams{
		public String key;
		public String value;
		int delay;
	}
	
	
	/**
	 * Singleton模式
	 */
	public static MobileAnalysis getInstance() {
		return instance;
	}

	/**
	 * The list is replaced as a whole by parseJson, so a caller keeps the list it got even after a
	 * newer reply arrives; it is empty until a startup reply succeeds.
	 */
	public List<ConfigParams> getConfigParams(){
		return params;
	}
	/**
	 * Starts a dedicated HandlerThread so every sendHandler task runs one at a time, in posting
	 * order, off the caller's thread; nothing in the class quits it.
	 */
	private MobileAnalysis() {

		HandlerThread thread = new HandlerThread(TAG);
		thread.start();
		sendHandler = new Handler(thread.getLooper());
	}

	public void init(Context context, String imei, String user) {
		init(context, imei, user, null);
	}

	/**
	 * Must run before startSession, because mContext set here is used for receiver registration
	 * and broadcasts; getInfo's result is ignored, so a failed lookup leaves later device fields
	 * null.
	 */
	public void init(Context context, String imei, String user, String x) {
		this.mContext = context;
		this.virtualIMEI = imei;
		this.user = user;
		this.xData = x;
		getInfo(context);
	}

	/**
	 * 设置x值
	 * @param x
	 */
	public void setXData(String x){
		// Goes into later info objects as "x" only when non-empty.
		this.xData = x;
	}
	/**
	 * Returns "WIFI" when wifi is connected, otherwise the subtype name of a connected mobile
	 * network, otherwise "unknown"; also "unknown" without ACCESS_NETWORK_STATE or a
	 * ConnectivityManager. Wifi is checked first, so a device with both links reports WIFI.
	 */
	public String getAccess(Context context) {

		String access = "unknown";
		PackageManager pm = context.getPackageManager();
		boolean permission = (PackageManager.PERMISSION_GRANTED == pm
				.checkPermission("android.permission.ACCESS_NETWORK_STATE",
						context.getPackageName()));
		if (!permission) {
			return access;
		}

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null)
			return access;
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State state = wifiInfo == null ? null : wifiInfo.getState();
		if (NetworkInfo.State.CONNECTED == state) {
			access = "WIFI";
		} else {
			NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(
					ConnectivityManager.TYPE_MOBILE);
			state = mobileInfo == null ? null : mobileInfo.getState();
			if (NetworkInfo.State.CONNECTED == state) {
				NetworkInfo info = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				access = info.getSubtypeName();
			}
		}
		return access;
	}

	/**
	 * 添加Event事件
	 * 
	 * @param eventName
	 */
	public void addEvent(final String eventName, String eventParam) {
		addEvent(eventName, eventParam, null);
	}
	/**
	 * 添加Event事件
	 * 
	 * @param evt
	 */
	public synchronized void addEvent(Event evt){
		chacheEvents.add(evt);
	}
	/**
	 * Only startTime is stamped from the wall clock; endTime stays 0 on this path.
	 */
	public void addEvent(final String eventName, String eventParam, String data) {
		Event evt = new Event();
		evt.name = eventName;
		evt.param = eventParam;
		evt.data = data;
		evt.startTime = System.currentTimeMillis();

		addEvent(evt);
	}

	/**
	 * Only the "channel" key is read or written in these preferences.
	 */
	private SharedPreferences getSessionHeader(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				EVENT_FILE + "_header", Context.MODE_PRIVATE);
		return preferences;
	}

	/**
	 * Needs at least 10 chars before trimming and, after trimming, some char other than '0' or
	 * ':'. Example: "00:00:00:00:00:00" is rejected despite 17 chars, "000000000001" is accepted,
	 * and "12345" fails on length.
	 */
	private boolean isValidID(String id) {

		if (id == null || id.length() < 10)
			return false;

		String trimID = id.trim();
		for (int i = 0, l = trimID.length(); i < l; i++) {
			if (trimID.charAt(i) != '0' && trimID.charAt(i) != ':')
				return true;
		}

		return false;

	}

	/**
	 * Fills the device fields used by createInfo. Returns false early when telephony is missing or
	 * no valid id is found, leaving resolution unset and the channel not persisted.
	 */
	private boolean getInfo(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info == null) {
				Logger.e(TAG, "info is null.");
				return false;
			}

			// APPKEY and VERSION must exist in the manifest meta-data, since get returns null for
			// an absent key and toString would then throw.
			appid = info.metaData.get("APPKEY").toString();
			version = info.metaData.get("VERSION")
					.toString();
			Object channelObj = info.metaData.get("Channel");
			channel = channelObj != null ? channelObj.toString() : null;

			if (channel == null) {
				channel = "vendor";
			}
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager == null) {
				Logger.w(TAG, "No IMEI.");
				return false;
			}

			model = Build.MODEL;
			os = Build.VERSION.RELEASE;
			netTypeName = getAccess(context);
			operator = telephonyManager.getSimOperatorName();

			// Id fallback order: telephony device id, then the wifi MAC, then the virtualIMEI
			// given to init, each checked by isValidID.
			imei = telephonyManager.getDeviceId();

			if (!isValidID(imei)) {
				WifiManager wm = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				imei = wm.getConnectionInfo().getMacAddress();
				if (!isValidID(imei)) {
					Logger.w(TAG, "No WIFI MAC..");
					imei = virtualIMEI;
					if (!isValidID(imei))
						return false;
				}
			}
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			wm.getDefaultDisplay().getMetrics(dm);
			// Stored as width and height joined by "*", for example "720*1280".
			resolution = dm.widthPixels + "*" + dm.heightPixels;

			SharedPreferences preferences = getSessionHeader(context);
			if (preferences == null) {
				Logger.e(TAG, "header_preferences == null.");
				return false;
			}
			SharedPreferences.Editor editor = preferences.edit();

			// The first channel ever saved wins: later launches replace the manifest channel with
			// the stored one.
			String savedChannel = preferences.getString("channel", "");
			if (TextUtils.isEmpty(savedChannel)) {
				editor.putString("channel", channel);
			} else {
				channel = savedChannel;
			}
			editor.commit();

		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(TAG, "NameNotFoundException", e);
		}

		// A NameNotFoundException is only logged and still leads to true.
		return true;
	}

	/**
	 * 启动App时，绑定appid
	 * 
	 * @param appId
	 */
	public void setAppId(String appId) {
		// Null or empty is ignored; the appid is also the key passed to method1 and method2, so
		// cached files are read back with whatever appid is current.
		if (appId != null && appId.length() > 0) {
			this.appid = appId;
		}
	}


	/**
	 * 会话开始
	 * 
	 */
	public void startSession(Context context) {
		// Resetting errorCount lets broadError schedule a 30 second retry again for this session.
		errorCount=0;
		// Also forms the session id imei_startTime used by every entry written during this
		// session.
		startTime = System.currentTimeMillis();
		tryToSendStartup(context);
		// Registers only once until endSession clears the field; registration uses mContext from
		// init, not the passed context.
		if(null==this.eventBroadcastReceiver){
			this.eventBroadcastReceiver = new EventBroadcastReceiver();
			this.eventBroadcastReceiver.register(mContext);
		}
		// Send-thread order is startup report, event upload, crash capture, error upload, so a
		// crash captured now goes out in the error upload queued next.
		instance.tryToSendMessage(context, EVENT_FILE);
		// 保存上一次异常并启动分析
		saveCrashLogAsync(context);
		instance.tryToSendMessage(context, ERROR_FILE);
		isRunning = true;
	}

	/**
	 * 会话结束
	 * 
	 */
	public void endSession(Context context) {
		// Cleared first so pending delayed resends see the session as ended.
		isRunning = false;
		// Taken before saveEventsAsync so the info snapshot's "nd" carries this session's end
		// time.
		endTime = System.currentTimeMillis();
		saveEventsAsync(context);
		// Posted after the save task, so the events just written are part of this upload.
		instance.tryToSendMessage(context, EVENT_FILE); // 是否有事件相关信息需要提交
		if(null!=this.eventBroadcastReceiver){
			try{
				this.eventBroadcastReceiver.unregister(mContext);
				this.eventBroadcastReceiver=null;
			}catch(Exception e){}
		}
	}

	/**
	 * Runs saveCrashLog on the send thread so the logcat process is not started on the caller's
	 * thread.
	 */
	public void saveCrashLogAsync(final Context context){
		sendHandler.post(new Runnable() {
			
			@Override
			public void run() {
				saveCrashLog(context);
			}
		});
	}
	/**
	 * Runs saveEvent on the send thread, in order with the upload tasks queued around it.
	 */
	public void saveEventsAsync(final Context context){
		sendHandler.post(new Runnable() {
			
			@Override
			public void run() {
				saveEvent(context);
			}
		});
	}
	// #####################以下是异步方法###############################

	/**
	 * 事件保存在本地
	 * 
	 */
	private synchronized void saveEvent(Context context) {
		// Returns with nothing written when no event is buffered.
		if(chacheEvents.size()==0)return;
		JSONArray msgBody = getCachedMessageBody(context, EVENT_FILE);
		JSONObject info = createInfo();
		if(info==null)return;
		try {
			if (msgBody == null)
				msgBody = new JSONArray();
			String lastSessionId = null;
			JSONObject lastJsonObject = null;
			if (msgBody.length() > 0) {
				// An entry without "s" throws here and aborts the save, leaving the buffer intact
				// for the next call.
				lastJsonObject = (JSONObject) msgBody.get(msgBody.length() - 1);
				if (lastJsonObject != null)
					lastSessionId = lastJsonObject.getString("s");
			}
			String curSessionId = imei + "_" + startTime;
			JSONArray events;
			JSONObject jsonObject;
			// Matching session ids mean this session already has an entry, for example after a
			// second endSession without a new startSession, so events are appended to its "e"
			// array instead of adding an entry.
			if (curSessionId.equals(lastSessionId)) {
				// 合并
				events = lastJsonObject.getJSONArray("e");
				if (events == null) {
					events = new JSONArray();
					lastJsonObject.put("e", events);
				}
				for (int i = 0, size = chacheEvents.size(); i < size; i++) {
					Event event = chacheEvents.get(i);
					jsonObject = new JSONObject();
					jsonObject.put("n", event.name);
					jsonObject.put("st", event.startTime);
					jsonObject.put("et", event.endTime);
					if (!TextUtils.isEmpty(event.param))
						jsonObject.put("p", event.param);
					if (!TextUtils.isEmpty(event.data))
						jsonObject.put("d", event.data);
					events.put(jsonObject);
				}
			} else {

				// A new entry takes an info snapshot at save time, so "bg" and "nd" reflect the
				// current session fields.
				JSONObject sessionJson = new JSONObject();
				sessionJson.put("i", info);
				sessionJson.put("s", curSessionId);

				events = new JSONArray();
				for (int i = 0, size = chacheEvents.size(); i < size; i++) {
					Event event = chacheEvents.get(i);
					jsonObject = new JSONObject();
					jsonObject.put("n", event.name);
					jsonObject.put("st", event.startTime);
					jsonObject.put("et", event.endTime);
					if (!TextUtils.isEmpty(event.param))
						jsonObject.put("p", event.param);
					if (!TextUtils.isEmpty(event.data))
						jsonObject.put("d", event.data);
					events.put(jsonObject);
				}
				sessionJson.put("e", events);

				msgBody.put(sessionJson);
			}
			// The whole array is rewritten each time: the old file is deleted, then the full array
			// is encoded and written.
			deleteCacheFile(context, EVENT_FILE);
			cacheJSONArrayBody(context, msgBody, EVENT_FILE);
			// Cleared only after the write step, so a JSONException keeps the events buffered.
			chacheEvents.clear();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// 保存删除左边num个
	private synchronized void deleteCacheFile(Context context, String fileName, int num) {
		JSONArray msgBody = getCachedMessageBody(context, fileName);
		if (msgBody.length() <= num) {
			deleteCacheFile(context, fileName);
		} else {
			try {
				JSONArray jsonArray = new JSONArray();
				for (int i = 0; i < msgBody.length() - num; i++) {
					jsonArray.put(msgBody.get(num + i));
				}
				deleteCacheFile(context, fileName);
				cacheJSONArrayBody(context, jsonArray, fileName);
				// Also empties chacheEvents, so events added since the last saveEvent are dropped
				// on this path.
				chacheEvents.clear();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Reads the whole file, Base64-decodes it, runs method2 and parses a JSONArray. Returns null
	 * when the library is not loaded, the file is missing or empty, or any step fails, since all
	 * failures are caught here.
	 */
	private JSONArray getCachedMessageBody(Context context, String fileName) {
		if(!loaded)return null;
		FileInputStream fis = null;
		JSONArray msgJson = null;
		try {
			fis = context.openFileInput(fileName);
			StringBuffer msg = new StringBuffer();
			byte[] buffer = new byte[512];
			int readCount = -1;
			while ((readCount = fis.read(buffer)) != -1) {
				// Chunks are converted with the default charset, which is harmless only because
				// the file holds Base64 text written as UTF-8.
				msg.append(new String(buffer, 0, readCount));
			}
			if (msg.length() == 0) {
				return null;
			}
			// getInstance returns this same object, so this is the instance's own native method.
			String info = getInstance().method2(
					Base64.decode(msg.toString()), appid);
			msgJson = new JSONArray(info);

		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			Logger.i(TAG, "getCachedMessageBody FileNotFoundException");
		} catch (OutOfMemoryError e) {
			Logger.e(TAG, "OutOfMemoryError");
		} catch (JSONException e) {
			Logger.i(TAG, "Fail to construct json message." );
		} catch (Exception e) {
			Logger.i(TAG, "getCachedMessageBody Exception" );
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					Logger.e(TAG,
							"FileInputStream close IOException");
				}
			}
		}

		return msgJson;
	}

	private void cacheJSONArrayBody(Context context, JSONArray jsBody,
			String fileName) {
		if(!loaded)return;
		try {
			// MODE_PRIVATE overwrites any existing file; callers delete it first anyway.
			FileOutputStream fos = context.openFileOutput(fileName,
					Context.MODE_PRIVATE);
			byte[] info = getInstance().method1(jsBody.toString(), appid);
			// I/O failures below are swallowed, so a failed write leaves no file and callers are
			// not told.
			String msgCond = Base64.encode(info);
			fos.write(msgCond.getBytes("utf-8"));
			fos.close();

		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
	}

	/**
	 * Snapshot of the device and session fields; org.json drops a key whose put value is null, so
	 * unset fields are simply absent.
	 */
	private JSONObject createInfo() {
		JSONObject info = new JSONObject();
		try {
			info.put("u", imei);
			info.put("sv", "" + SDK_VER);
			info.put("id", appid);
			info.put("v", version);
			info.put("c", channel);
			info.put("r", resolution);
			info.put("nt", netTypeName);
			if (!TextUtils.isEmpty(operator))
				info.put("op", operator);
			// Times are sent as decimal strings, not numbers.
			info.put("bg", startTime + "");
			info.put("nd", endTime + "");
			if (!TextUtils.isEmpty(user))
				info.put("uc", user);
			info.put("m", model);
			info.put("o", os);
			if(!TextUtils.isEmpty(xData))
				info.put("x", xData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}

	/**********************************************************************/
	private void saveCrashLog(Context context) {
		// Only non-empty logs are stored; CatchLogError returns "" when no crash of this package
		// was seen.
		String error = CatchLogError(context);
		if (!TextUtils.isEmpty(error)) {
			Log.i("", "get crash "+error);
			JSONArray msgBody = getCachedMessageBody(context, ERROR_FILE);
			JSONObject jsonObject = new JSONObject();
			JSONObject info = createInfo();
			try {
				jsonObject.put("i", info);
				// Uses the current session id, not that of the session that crashed.
				jsonObject.put("s", imei + "_" + startTime);
				JSONObject json = new JSONObject();
				json.put("c", error);
				json.put("t", System.currentTimeMillis());
				// Crash text goes under "c" with capture time "t", nested as "f" in a new entry
				// appended to the error cache.
				jsonObject.put("f", json);
				if (msgBody == null) {
					msgBody = new JSONArray();
				}
				msgBody.put(jsonObject);

				deleteCacheFile(context, ERROR_FILE);
				cacheJSONArrayBody(context, msgBody, ERROR_FILE);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 捕获错误日志信息 return 捕获失败,返回"",否则返回错误日志
	 */
	public String CatchLogError(Context context) {
		String log = "";
		int hasError = 0;
		int length = 0;
		try {
			String packageName = context.getPackageName();
			ArrayList<String> cmdLines = new ArrayList<String>();
			cmdLines.add("logcat");
			cmdLines.add("-d");
			cmdLines.add("-v");
			cmdLines.add("raw");
			cmdLines.add("-s");
			cmdLines.add("AndroidRuntime:E");
	
			cmdLines.add("-p");
			cmdLines.add(packageName);
	
			String[] nowLogCmdLines = new String[cmdLines.size()];
			cmdLines.toArray(nowLogCmdLines);
			java.lang.Process nowProcess = Runtime.getRuntime().exec(
					nowLogCmdLines);
			BufferedReader in = new BufferedReader(new InputStreamReader(
					nowProcess.getInputStream()), 1024);
			boolean isFindExcption = false;
			boolean isFindPkName = false;
			String line = in.readLine();
			while (null != line) {
				if (-1 == line.indexOf("thread attach failed")) { // java线程无法附加到SystemRuntime
																	// android运行环境
					log += line + '\n';
				}
				if (!isFindExcption
						&& -1 != line.toLowerCase().indexOf("exception")) {
					isFindExcption = true;
				}
				if (!isFindPkName && -1 != line.indexOf(packageName)) {
					isFindPkName = true;
				}
				line = in.readLine();
			}
			in.close();
			// The process is destroyed only after its output has been read to the end.
			nowProcess.destroy();
			length = log.length();
			if (0 < length && isFindExcption && isFindPkName) { // 是这个包的错误
				hasError = 1;
			}
		} catch (Exception e) {
			Logger.e("MobileAgent", "Failed to catch error log");
			// On failure to run or read logcat, returns before the buffer is cleared.
			return "";
		}
	
		if (0 == hasError) {
			log = "";
		}
	
		try {
			// Cleared whether or not a crash was found, so the same crash is not reported again on
			// the next start.
			Runtime.getRuntime().exec("logcat -c"); // 清除buffer
		} catch (Exception e) {
			try {
				Logger.e("MobileAgent", "Failed to clear log");
			} catch (Exception e2) {
				Logger.e("MobileAgent", "Failed to catch error log");
			}
		}
	
		return log;
	}
	
	private void deleteCacheFile(Context context, String filename) {
		context.deleteFile(filename);
	}

	/**
	 * Sends a one-entry array holding the session id, an info snapshot and an empty event list,
	 * encoded like the cache files and wrapped as {"p": appid, "d": text}. Retried from
	 * broadError, the connectivity receiver and the refresh timer in sendMessage.
	 */
	private void tryToSendStartup(final Context context) {
		sendHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
			

					JSONArray array = new JSONArray();

					JSONObject jsonObject;
				
						jsonObject = new JSONObject();
						jsonObject.put("i", createInfo());
						jsonObject.put("s", imei + "_" + startTime);
						jsonObject.put("e", new JSONArray());
						array.put(jsonObject);
					
					byte[] info = getInstance().method1(array.toString(),
							appid);
					String msgCond = Base64.encode(info);
			
					JSONObject msgbody = new JSONObject();
					msgbody.put("p", appid);
					
					msgbody.put("d", msgCond);
					String body = msgbody.toString();
					// Marks the upload as in progress so a pending 30 second retry no longer
					// fires.
					startup = STATE_UPLOADING;
					sendMessage(URL_STARTUP+"?appcode="+appid, body, true);

				} catch (UnsatisfiedLinkError e) {
					e.printStackTrace();
				} catch (JSONException e) {
				}
			}
		});
	}

	/**
	 * Sends the file's stored Base64 text as-is in "d"; decoding happens only to count entries so
	 * that a successful upload removes exactly that many from the front.
	 */
	private void tryToSendMessage(final Context context, final String fileName) {
		sendHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					FileInputStream fis = null;
					try {
						fis = context.openFileInput(fileName);
						StringBuffer msg = new StringBuffer();
						byte[] buffer = new byte[512];
						int readCount = -1;
						while ((readCount = fis.read(buffer)) != -1) {
							msg.append(new String(buffer, 0, readCount));
						}
						fis.close();

						if (msg.length() != 0) {
							int length = 0;
							try {
								// Stays 0 if decoding or parsing fails; after a successful send
								// the whole file is then deleted.
								length = (new JSONArray(method2(Base64.decode(msg
										.toString()), appid))).length();
							} catch (UnsatisfiedLinkError e) {
								e.printStackTrace();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							JSONObject object = new JSONObject();
							try {
								object.put("p", appid);
								// The StringBuffer is written into the JSON as its text.
								object.put("d", msg);
								// 尝试发送，发成功则删除缓存信息
								if (isNetworkAvailable(context)) {
									// Deletion happens only after a 200 response; otherwise the
									// file is kept for a later session.
									if (MobileAnalysis.this.sendMessage(URL,
											object.toString(), false)) {
										// Example: 4 entries counted and sent gives
										// deleteCacheFile with 4, which deletes the file because
										// it holds no more than 4.
										if (length > 0) { // 删除掉发送成功的数据
											deleteCacheFile(context, fileName,
													length);
										} else {
											deleteCacheFile(context, fileName);
										}
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} catch (FileNotFoundException e) {

					}
				} catch (IOException e) {

				}
			}
		});
	}

	/**
	 * True only when the mobile or wifi link is connected; no active network gives false.
	 */
	private boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null)
			return false;
		NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
		if (netInfo == null)
			return false;
		try {
			// Side effect: netTypeName becomes the lowercase type name, a different form from
			// getAccess values.
			netTypeName = netInfo.getTypeName().toLowerCase();
		} catch (Exception e) {
		}
		if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
				&& connectivityManager.getNetworkInfo(
						ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) {
			return true;
		}
		netInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED)
			return true;

		return false;
	}

	// 发送消息
	private boolean sendMessage(String url, String msg, boolean isStartup) {
		HttpPost request = new HttpPost(url);
		BasicHttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 10 * 1000);
		HttpConnectionParams.setSoTimeout(params, 10 * 1000);
		HttpClient httpClient = new DefaultHttpClient(params);
		NetTools.setHttpClientHostProxy(httpClient, mContext);
		try {
			request.setEntity(new ByteArrayEntity(msg.getBytes("UTF-8")));
			HttpResponse httpResponse = httpClient.execute(request);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == 200) {
				Logger.i(TAG, "Sent message ok");
				if(isStartup){
					startup = STATE_UPLOAD_OK;
					errorCount = 0;
					Intent intent = new Intent();
					intent.setAction(CONFIG_PARAMS_UPDATE);
					final InputStream in = httpResponse.getEntity().getContent();
					final Header contentEncoding = httpResponse.getEntity().getContentEncoding();
					InputStream instream = in;
					// The body is wrapped for gunzip only when Content-Encoding contains "gzip".
					if(contentEncoding!=null&&contentEncoding.getValue()!=null&&contentEncoding.getValue().contains("gzip")){//gzip
						instream = new GZIPInputStream(in);
					}
					byte[] bytes = inputStreamToBytes(instream);
					if(bytes!=null){
						String result  = new String(bytes,"utf-8");
						parseJson(result);
						//取最长的刷新间隔（小时）
						int mindelay = -1;
						for(ConfigParams pm:this.params){
							if(pm.delay>0&&mindelay<pm.delay)
								mindelay = pm.delay;
						}
						if(mindelay>0){
							if(isRunning){
								// The timer runs on mainHandler, and the resend itself is posted
								// back to the send thread.
								mainHandler.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										tryToSendStartup(mContext);
									}
								}, mindelay*60*60*1000L);
							}
						}
						intent.putExtra("result", true);
						mContext.sendBroadcast(intent);

					}else{
						intent.putExtra("result", false);
						intent.putExtra("content", "stream to byte[] error");
						mContext.sendBroadcast(intent);
					}
					if(instream!=null)
						try {
							instream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				// Returns true on 200 even when the startup reply body could not be read.
				return true;
			} else {
				Logger.i(TAG, "Failed to send message.");
				if(isStartup)
					broadError("httpCode="+statusCode);
			}
		} catch (ClientProtocolException e) {
			Logger.e(TAG, "ClientProtocolException,Failed to send message.");
			if(isStartup)
				broadError(e.getMessage());
		} catch (IOException e) {
			Logger.e(TAG, msg.toString());
			Logger.e(TAG, "IOException,Failed to send message.");
			if(isStartup)
				broadError(e.getMessage());
		}
		return false;
	}

	/**
	 * Expects an array of objects with "pname", "pvalue" and an integer "prefresh". On a
	 * JSONException the entries parsed so far still replace params; example: a second element
	 * missing "prefresh" leaves a one-entry list.
	 */
	private void parseJson(String json){
		List<ConfigParams> newParams = new ArrayList<ConfigParams>();
		try {
			JSONArray array = new JSONArray(json);
			for(int i=0;i<array.length();i++){
				JSONObject object = array.getJSONObject(i);
				ConfigParams cp = new ConfigParams();
				cp.key =object.getString("pname");
				cp.value = object.getString("pvalue");
				cp.delay = object.getInt("prefresh");
				newParams.add(cp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params = newParams;
	}
	
	/**
	 * Broadcasts the failure and schedules one retry 30 seconds later only when errorCount is
	 * below 2 after the increment, so only the first failure since the last reset retries on a
	 * timer. The retry is skipped if a newer attempt changed the state or the session ended.
	 */
	private void broadError(String msg){
		startup= STATE_UPLOAD_ERROR;
		++errorCount;
		Intent intent = new Intent();
		intent.setAction(CONFIG_PARAMS_UPDATE);
		intent.putExtra("result", false);
		intent.putExtra("content", msg);
		mContext.sendBroadcast(intent);

		if (errorCount<2) {
				mainHandler.postDelayed(new Runnable() {
				public void run() {
					if (startup==STATE_UPLOAD_ERROR&&isRunning) {
						tryToSendStartup(mContext);
					}
				}
			}, 30*1000);
		}
	}

	/**
	 * Reads in 512-byte chunks until read returns 0 or less; returns null for a null stream or an
	 * IOException, and an empty array for an empty stream.
	 */
	private byte[] inputStreamToBytes(InputStream in) {   
		   
	    byte[] buffer = null;   
	  
	    if(in == null)  
	        return buffer;   
	   
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();   
	   
	    byte[] b = new byte[512];   
	   
	    int len = 0;   
	  
	    try {   
	        while((len = in.read(b,0,512))>0){
	       
	            bos.write(b, 0, len);   
	        }
	   
	        buffer = bos.toByteArray();  

	    } catch (IOException e) {   
	     
	    }   
	   
	    return buffer;   
	}
	private static final MobileAnalysis instance;
	private Context mContext;
	private String operator;
	/**
	 * Caller-supplied id, used only when neither the device id nor the wifi MAC passes isValidID.
	 */
	private String virtualIMEI;

	// 设备信息
	private String imei;
	private String resolution;
	private String netTypeName;
	private String model;
	private String os;
	private String apn;
	/**
	 * APPID
	 */
	private String appid;
	// Version
	private String version;
	// 渠道
	private String channel;
	/**
	 * User
	 */
	private String user;
	// 会话开始
	private long startTime;
	// 会话结束
	private long endTime;
	/**
	 * Consecutive startup failures since the last success or startSession.
	 */
	private int errorCount;
	/**
	 * Guarded by the instance lock in addEvent, saveEvent and the counted deleteCacheFile.
	 */
	ArrayList<Event> chacheEvents = new ArrayList<Event>();

	/**
	 * Volatile so other threads see the new list that parseJson assigns on the send thread.
	 */
	volatile List<ConfigParams> params = new ArrayList<ConfigParams>();
	/**
	 * Bound to the looper of the thread that builds the instance; a Handler created on a thread
	 * without a Looper throws, so the class must first be used from one, such as the main thread.
	 */
	Handler mainHandler = new Handler();
	
	private Handler sendHandler;

	final int STATE_UPLOAD_OK = 1;

	final int STATE_UPLOAD_ERROR = 2;

	

	final int STATE_UPLOADING = 3;

	/**
	 * Starts at 0; only STATE_UPLOAD_ERROR is tested, by broadError's retry and the receiver.
	 */
	private int startup = 0;

	/**
	 * 扩展数据
	 */
	private String xData;
	/**
	 * Null whenever not registered; startSession and endSession use this to register at most once.
	 */
	EventBroadcastReceiver eventBroadcastReceiver;


    /**
     * Retries the startup report on a connectivity change, but only when the last attempt failed
     * and a network is now connected.
     */
    private class EventBroadcastReceiver extends BroadcastReceiver {

        public static final String
                CONNECTIVITY_CHANGE_ACTION =
                "android.net.conn.CONNECTIVITY_CHANGE";

        @Override
        public void onReceive(Context context, Intent intent) {
        	String action = intent.getAction();
        	if (CONNECTIVITY_CHANGE_ACTION.equals(action)) {
        		if(startup==STATE_UPLOAD_ERROR&&isNetworkAvailable(mContext)){
        			tryToSendStartup(mContext);
        		}
        	}
        }

        public void register(Context context){
    		IntentFilter intentFilter = new IntentFilter();
    		intentFilter.addAction(CONNECTIVITY_CHANGE_ACTION);
        	context.registerReceiver(this,intentFilter);
        }
        public void unregister(Context context){
        	context.unregisterReceiver(this);
        }
    }
	static {
		// Runs after the library-loading block, so the native load has been tried before the
		// instance and its send thread exist.
		instance = new MobileAnalysis();
	}
}
