/*
 * Collects app performance events into a JSON session tagged with device and app details, then
 * saves and uploads them. The events are URL request timings, per-activity start and finish times,
 * and one launch interval. init gathers device data through getInfo, then builds the session in
 * initSession and startSession; startSession registers a connectivity receiver and queues an
 * upload of any cached file. IP lookups, saves and uploads are all posted to one HandlerThread
 * through sendHandler, so they run one at a time in posting order. endSession queues saveEvent,
 * which appends the session to the encoded cache file and starts a new one, and then queues the
 * upload that sends that file.
 */
package com.netease.mobilebench;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.netease.tech.analysis.Base64;
import com.netease.tech.analysis.Logger;
import com.netease.tech.analysis.MobileAnalysis;
import com.netease.tech.analysis.NetTools;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileBench {

	private Context mContext;
	/**
	 * Created in the static block after the native library load attempt, so loaded is already
	 * settled when any instance method runs.
	 */
	private static final MobileBench instance;
	private static final String URL = "http://mt.analytics.example/pfm";
	private static final String URL_IP = "http://mt.analytics.example/ip";
	private static final String EVENT_FILE = "com_netease_benchmark_file";
	private static final String TAG = "ntes_benchmark";
	private static final String ENCODE = "utf-8";
	/**
	 * True only if the native library loaded. When false, getCachedMessageBody returns null and
	 * cacheJSONArrayBody writes nothing, so no session is persisted.
	 */
	private static boolean loaded = false;

	/**
	 * Holds the "i" info object, the "url" and "page" arrays and the "launch" object. initSession
	 * replaces it after each save, and it is null if building failed.
	 */
	private JSONObject currentSession;

	private final int SDK_VER = 1;
	private String model;
	private String os;
	private String resolution;
	private String netTypeName;
	private String operator;

	private String appid;
	private String version;
	private String channel;
	private String imei;
	/**
	 * Fallback identifier passed to init. It is used only when both the telephony device ID and
	 * the Wi-Fi MAC fail isValidID.
	 */
	private String virtualIMEI;
	private String xData;

	private EventBroadcastReceiver eventBroadcastReceiver;
	/**
	 * Every posted job (IP lookup, save, upload) runs on this one worker thread in the order it
	 * was posted.
	 */
	private Handler sendHandler;

	static {
		try {
			// Load errors are caught so class initialisation still finishes and the singleton
			// exists even without the library.
			System.loadLibrary("ntes_lottery");
			loaded = true;
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		instance = new MobileBench();
	}

	/**
	 * The worker thread is started before its looper is requested, because getLooper returns null
	 * for a thread that has not started.
	 */
	private MobileBench() {
		HandlerThread sendThread = new HandlerThread(TAG);
		sendThread.start();
		sendHandler = new Handler(sendThread.getLooper());
	}

	public static MobileBench getInstance() {
		return instance;
	}

	public void init(Context c, String imei) {
		init(c, imei, null);
	}

	/**
	 * Guards init so repeat calls do nothing until endSession clears it.
	 */
	boolean running;

	/**
	 * Order matters: getInfo fills the fields that createInfo reads inside initSession, and
	 * startSession then marks launch start on that new session. A non-empty param is reported as
	 * "x".
	 */
	public void init(Context c, String imei, String param) {
		if (!running) {
			mContext = c;
			virtualIMEI = imei;
			xData = param;
			getInfo(c);
			initSession();
			startSession(c);
			running = true;
		}
	}

	/**
	 * The queued lookup adds "ip" to the session's info when the request answers, which can be
	 * well after this method returns.
	 */
	private void initSession() {
		currentSession = new JSONObject();
		JSONObject info = createInfo();
		try {
			currentSession.put("i", info);
			currentSession.put("url", new JSONArray());
			currentSession.put("page", new JSONArray());
			currentSession.put("launch", new JSONObject());
		} catch (JSONException e) {
			e.printStackTrace();
			// A null session makes saveEvent return without saving.
			currentSession = null;
		}
		sendHandler.post(new Runnable() {
			@Override
			public void run() {
				getIpAddress();
			}
		});
	}

	/**
	 * Requests the address text with 10-second connect and read timeouts. The body is read fully,
	 * trimmed and stored as "ip" in the current session's info. The result goes into the session,
	 * and the method itself returns an empty string.
	 */
	private String getIpAddress() {
		HttpGet httpGet = new HttpGet(URL_IP);
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);
		// Creates a new HttpClient.
		HttpClient client = new DefaultHttpClient(params);
		NetTools.setHttpClientHostProxy(client, mContext);
		try {
			HttpResponse response = client.execute(httpGet);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream inputStream = response.getEntity().getContent();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[2048];
				int len;
				try {
					while ((len = inputStream.read(buf)) > 0) {
						out.write(buf, 0, len);
					}
					byte[] ipAddr = out.toByteArray();
					String ip = new String(ipAddr).trim();
					// currentSession is read when the response arrives, so if a save has replaced
					// the session in the meantime, the address lands on the newer session.
					JSONObject info = (JSONObject) currentSession.get("i");
					info.put("ip", ip);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			Logger.i(TAG, "Failed to send message.");
		} catch (ClientProtocolException e) {
			Logger.e(TAG, "ClientProtocolException,Failed to send message.");
		} catch (IOException e) {
			Logger.e(TAG, "IOException,Failed to send message.");
		}
		return "";
	}

	/**
	 * Affects only sessions built afterwards, because the current info object has already been
	 * created.
	 */
	public void setXData(String xData) {
		this.xData = xData;
	}

	/**
	 * Returns "WIFI" when Wi-Fi is connected, otherwise the mobile subtype name (for example
	 * "LTE") when mobile is connected. It returns "unknown" when neither is connected or the
	 * ACCESS_NETWORK_STATE permission is missing.
	 */
	public String getAccess(Context context) {
		String retval = "unknown";
		if (context.getPackageManager().checkPermission(
				Manifest.permission.ACCESS_NETWORK_STATE,
				context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			return retval;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null)
			return retval;
		NetworkInfo netWorkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (netWorkInfo != null
				&& netWorkInfo.getState() == NetworkInfo.State.CONNECTED)
			retval = "WIFI";
		else {
			NetworkInfo netWorkInfo_1 = connectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (netWorkInfo_1 != null
					&& netWorkInfo_1.getState() == NetworkInfo.State.CONNECTED)
				retval = netWorkInfo_1.getSubtypeName();
		}
		return retval;
	}

	/**
	 * Regexes from addForbiddenHost; URL events whose host matches one are dropped.
	 */
	private ArrayList<String> hostList = new ArrayList<String>();

	/**
	 * Exact URLs from addForbiddenUrl; an equal event URL is dropped.
	 */
	private ArrayList<String> urlList = new ArrayList<String>();

	/**
	 * Records one request timing unless it is filtered out. The host must match a pattern in full,
	 * because String.matches anchors both ends, and the URL must equal a listed one exactly.
	 * Example: "*.example.com" becomes "\w*.example.com", so "api.example.com" is dropped, but
	 * "a.b.example.com" is kept because \w cannot match the second dot.
	 */
	public synchronized void addUrlEvent(String url, long stime, long etime, int code,
			String errorInfo) {
		try {
			Uri uri = Uri.parse(url);
			String host = uri.getHost();
			for (String s : hostList) {
				if (host != null && host.matches(s)) {
					return;
				}
			}
			for (String u : urlList) {
				if (url.equals(u)) {
					return;
				}
			}
			JSONObject info = new JSONObject();
			info.put("n", url);
			info.put("st", stime);
			info.put("et", etime);
			info.put("c", code);
			info.put("e", errorInfo);
			currentSession.getJSONArray("url").put(info);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keyed by the activity's hashCode as a string, so a second start of the same activity
	 * overwrites its entry. saveEvent copies every entry into the session and then clears the map.
	 */
	HashMap<String, PageEvent> pageMap = new HashMap<String, PageEvent>();

	class PageEvent {
		public String name;
		public long st;
		public long et;
	}

	/**
	 * Records the start time; any earlier entry with the same key is replaced, including its end
	 * time.
	 */
	public synchronized void addPageStartEvent(final Activity activity) {
		if (activity != null) {
			long stime = System.currentTimeMillis();
			PageEvent pageEvent = new PageEvent();
			pageEvent.st = stime;
			pageEvent.name = activity.getClass().getName();
			pageMap.put(activity.hashCode() + "", pageEvent);
		}
	}

	/**
	 * Sets the end time only once per entry and ignores finishes that have no start. Entries never
	 * finished are saved with et 0.
	 */
	public synchronized void addPageFinishEvent(final Activity activity) {
		if (activity != null) {
			long etime = System.currentTimeMillis();
			PageEvent pageEvent = pageMap.get(activity.hashCode() + "");
			if (pageEvent != null) {
				if (pageEvent.et == 0) {
					pageEvent.et = etime;
				}
			}
		}
	}

	/**
	 * Keeps only the first start per session; startSession calls it right after the session is
	 * built.
	 */
	private void addLaunchStartEvent() {
		try {
			long stime = System.currentTimeMillis();
			JSONObject launchObject = currentSession.getJSONObject("launch");
			if (!launchObject.has("st")) {
				launchObject.put("st", stime);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records the end only once and only after a start exists, so the launch interval is et minus
	 * st of the first pair.
	 */
	public synchronized void addLaunchFinishEvent() {
		try {
			long etime = System.currentTimeMillis();
			JSONObject launchObject = currentSession.getJSONObject("launch");
			if (!launchObject.has("et")) {
				if (launchObject.has("st")) {
					launchObject.put("et", etime);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private SharedPreferences getSessionHeader(Context context) {
		return context.getSharedPreferences("com_netease_benchmark_header", 0);
	}

	public void addForbiddenHost(String host) {
		// '*' becomes \w* (zero or more word characters) and '?' becomes exactly one \w. Every
		// other character stays regex syntax, so an unescaped '.' matches any character.
		String regEx = host.replace("*", "\\w*").replace("?", "\\w");
		hostList.add(regEx);
	}

	public void addForbiddenUrl(String url) {
		urlList.add(url);
	}

	/**
	 * Rejects null or anything shorter than 10 characters; length is checked before trimming.
	 * After that, one character other than '0' or ':' is enough to accept. Example:
	 * "00:00:00:00:00:00" is rejected, "000000000000001" is accepted.
	 */
	private boolean isValidID(String deviceId) {
		if (deviceId == null || deviceId.length() < 10) {
			return false;
		}
		deviceId = deviceId.trim();
		for (int i = 0; i < deviceId.length(); i++) {
			char id = deviceId.charAt(i);
			if (id != '0' && id != ':') {
				return true;
			}
		}
		return false;
	}

	/**
	 * Fills the device and app fields that createInfo reads, using the manifest meta-data keys
	 * APPKEY, VERSION and Channel (flag 128 requests meta-data). It returns false early when the
	 * telephony service is missing, no identifier passes isValidID, or preferences are missing.
	 * Fields assigned before that point keep their values.
	 */
	private boolean getInfo(Context context) {
		PackageManager packageManager = context.getPackageManager();
		try {
			ApplicationInfo applicationInfo = packageManager
					.getApplicationInfo(context.getPackageName(), 128);
			if (applicationInfo == null) {
				Logger.e(TAG, "info is null.");
				return false;
			}
			Bundle metaData = applicationInfo.metaData != null ? applicationInfo.metaData
					: new Bundle();
			Object appidData = metaData.get("APPKEY");
			appid = appidData != null ? appidData.toString() : null;
			Object versionData = metaData.get("VERSION");
			version = versionData != null ? versionData.toString() : null;
			Object channelData = metaData.get("Channel");
			channel = channelData != null ? channelData.toString() : null;
			if (channel == null) {
				// Default channel when the manifest gives none.
				channel = "examplecorp";
			}
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm == null) {
				Logger.w(TAG, "No IMEI.");
				return false;
			}

			model = Build.MODEL;
			os = Build.VERSION.RELEASE;
			netTypeName = getAccess(context);

			// The operator label is set only with a ready SIM. Operator codes outside the listed
			// values leave operator as it was, and createInfo omits "op" when it is empty or null.
			if (tm.getSimState() == TelephonyManager.SIM_STATE_READY) {
				String IMSI = tm.getSimOperator();
				if (IMSI != null) {
					if (IMSI.equals("46000") || IMSI.equals("46002")
							|| IMSI.equals("46007"))
						operator = "CM";
					else if (IMSI.equals("46001"))
						operator = "CU";
					else if (IMSI.equals("46003"))
						operator = "CT";
				} else {
					operator = "";
				}
			} else {
				operator = "";
			}

			// The identifier falls back from the telephony device ID to the Wi-Fi MAC and then to
			// virtualIMEI; each candidate must pass isValidID.
			imei = tm.getDeviceId();
			if (!isValidID(imei)) {
				WifiManager wifi = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				imei = wifi.getConnectionInfo().getMacAddress();
				if (!isValidID(imei)) {
					Logger.w(TAG, "No WIFI MAC..");
					imei = virtualIMEI;
					if (!isValidID(imei)) {
						return false;
					}
				}
			}
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager manager = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			manager.getDefaultDisplay().getMetrics(metrics);
			// For example, a 1080 by 1920 display gives "1080*1920".
			resolution = metrics.widthPixels + "*" + metrics.heightPixels;

			SharedPreferences header_preferences = getSessionHeader(context);
			if (header_preferences == null) {
				Logger.e(TAG, "header_preferences == null.");
				return false;
			}

			// The first channel stored wins: once the preference holds a value, it overrides the
			// manifest channel on every later run.
			Editor editor = header_preferences.edit();
			String cached = header_preferences.getString("channel", "");
			if (TextUtils.isEmpty(cached)) {
				editor.putString("channel", channel);
			} else {
				channel = cached;
			}
			editor.commit();

		} catch (NameNotFoundException e) {
			Logger.e(TAG, "NameNotFoundException", e);
		}
		return true;
	}

	/**
	 * Null or empty values are ignored. The id feeds info objects created later, the
	 * MobileAnalysis calls for the cache file and the "p" field of uploads.
	 */
	public void setAppId(String appid) {
		if (appid != null && appid.length() > 0) {
			this.appid = appid;
		}
	}

	/**
	 * On any connectivity change where isNetworkAvailable reports a connected network, queues a
	 * fresh IP lookup for the current session.
	 */
	private class EventBroadcastReceiver extends BroadcastReceiver {
		public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (CONNECTIVITY_CHANGE_ACTION.equals(action)) {
				if (isNetworkAvailable(context)) {
					sendHandler.post(new Runnable() {
						@Override
						public void run() {
							getIpAddress();
						}
					});
				}
			}
		}

		public void register(Context context) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(CONNECTIVITY_CHANGE_ACTION);
			context.registerReceiver(this, filter);
		}

		public void unregister(Context context) {
			context.unregisterReceiver(this);
		}
	}

	/**
	 * Registers the receiver once, on the context saved by init, and queues an upload of whatever
	 * earlier sessions left in the cache file. It then marks launch start.
	 */
	private void startSession(Context context) {
		if (eventBroadcastReceiver == null) {
			eventBroadcastReceiver = new EventBroadcastReceiver();
			eventBroadcastReceiver.register(mContext);
		}
		tryToSendMessage(context, EVENT_FILE);
		addLaunchStartEvent();
	}

	/**
	 * The save is posted before the upload on the same worker thread, so the upload reads a file
	 * that already includes this session. Unregister errors are ignored, and the receiver is
	 * cleared so a later init registers again.
	 */
	public void endSession(Context context) {
		running = false;
		saveEventsAsync(context);
		tryToSendMessage(context, EVENT_FILE);
		if (eventBroadcastReceiver != null) {
			try {
				eventBroadcastReceiver.unregister(mContext);
				eventBroadcastReceiver = null;
			} catch (Exception e) {
			}
		}
	}

	private String catchLaunchLog(Context context) {
		try {
			String packageName = context.getPackageName();
			ArrayList<String> commandLine = new ArrayList<String>();
			commandLine.add("logcat");
			commandLine.add("-d");
			commandLine.add("-s");
			commandLine.add("ActivityManager:I");
			commandLine.add("-p");
			commandLine.add(packageName);
			Process logcatProc = Runtime.getRuntime().exec(
					(String[]) commandLine.toArray(new String[commandLine
							.size()]));
			BufferedReader mReader = new BufferedReader(new InputStreamReader(
					logcatProc.getInputStream()), 1024);
			// Drains the log output; the lines are not used.
			while (mReader.readLine() != null) {
			}
			Runtime.getRuntime().exec("logcat -c");
		} catch (Exception e) {

		}
		return "";
	}

	/**
	 * Runs the save on the worker thread, off the caller's thread and ahead of any job posted
	 * after it.
	 */
	private void saveEventsAsync(final Context context) {
		sendHandler.post(new Runnable() {
			@Override
			public void run() {
				saveEvent(context);
			}
		});
	}

	/**
	 * Copies pending page events into the session, appends the session to the cached array,
	 * rewrites the file and starts a new session. For example, a file holding 2 sessions ends up
	 * with 3. Errors are swallowed; a failure before initSession keeps the current session.
	 */
	private synchronized void saveEvent(final Context context) {
		if (currentSession == null) {
			return;
		}
		try {
			JSONArray messageArray = getCachedMessageBody(context, EVENT_FILE);
			if (messageArray == null) {
				messageArray = new JSONArray();
			}
			Iterator<Entry<String, PageEvent>> iterator = pageMap.entrySet()
					.iterator();
			JSONArray pArray = currentSession.getJSONArray("page");
			while (iterator.hasNext()) {
				Entry<String, PageEvent> entry = iterator.next();
				PageEvent pageEvent = entry.getValue();
				try {
					JSONObject info = new JSONObject();
					info.put("n", pageEvent.name);
					info.put("st", pageEvent.st);
					info.put("et", pageEvent.et);
					pArray.put(info);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			pageMap.clear();
			messageArray.put(currentSession);
			// The file holds the whole array, so it is removed and written again with every
			// session in it.
			deleteCacheFile(context, EVENT_FILE);
			cacheJSONArrayBody(context, messageArray, EVENT_FILE);
			initSession();
		} catch (Exception e) {
		}
	}

	/**
	 * Reverses cacheJSONArrayBody: the file text is Base64-decoded, passed with appid to
	 * MobileAnalysis.method2, and the resulting text is parsed as a JSON array. Returns null when
	 * the library is not loaded or the file is missing, empty or unreadable.
	 */
	private JSONArray getCachedMessageBody(Context context, String filename) {
		JSONArray jsonArray = null;
		if (!loaded) {
			return jsonArray;
		}
		FileInputStream fileIn = null;
		try {
			fileIn = context.openFileInput(filename);
			StringBuffer sb = new StringBuffer();
			byte[] buffer = new byte[512];
			int count = 0;
			while ((count = fileIn.read(buffer)) != -1) {
				sb.append(new String(buffer, 0, count));
			}
			if (sb.length() != 0) {
				byte[] input_data = Base64.decode(sb.toString());
				String output_data = MobileAnalysis.getInstance().method2(
						input_data, appid);
				jsonArray = new JSONArray(output_data);
			}
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			Logger.i(TAG, "getCachedMessageBody FileNotFoundException");
		} catch (OutOfMemoryError e) {
			Logger.e(TAG, "OutOfMemoryError");
		} catch (JSONException e) {
			Logger.i(TAG, "Fail to construct json message.");
		} catch (Exception e) {
			Logger.i(TAG, "getCachedMessageBody Exception");
		} finally {
			if (fileIn != null) {
				try {
					fileIn.close();
				} catch (IOException e) {
					Logger.e(TAG, "FileInputStream close IOException");
				}
			}

		}
		return jsonArray;
	}

	/**
	 * Serialises the array, passes the text with appid to MobileAnalysis.method1, Base64-encodes
	 * the result and writes it as UTF-8. MODE_PRIVATE replaces the file's previous content, and
	 * failures leave nothing to report.
	 */
	private void cacheJSONArrayBody(Context context, JSONArray jsonObject,
			String filename) {
		if (!loaded) {
			return;
		}
		FileOutputStream fileIn = null;
		try {
			fileIn = context.openFileOutput(filename, Context.MODE_PRIVATE);
			byte[] output_p = MobileAnalysis.getInstance().method1(
					jsonObject.toString(), appid);
			String msg = Base64.encode(output_p);
			byte[] mByte = msg.getBytes(ENCODE);
			fileIn.write(mByte);
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			if (fileIn != null) {
				try {
					fileIn.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Snapshots the current fields when a session is built; "sv" is fixed at "1", and "op" and "x"
	 * are added only when non-empty. A null value makes org.json leave that key out.
	 */
	private JSONObject createInfo() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("u", imei);
			jsonObject.put("sv", "1");
			jsonObject.put("id", appid);
			jsonObject.put("v", version);
			jsonObject.put("c", channel);
			jsonObject.put("r", resolution);
			jsonObject.put("nt", netTypeName);
			if (!TextUtils.isEmpty(operator)) {
				jsonObject.put("op", operator);
			}
			jsonObject.put("m", model);
			jsonObject.put("o", os);
			if (!TextUtils.isEmpty(xData))
				jsonObject.put("x", xData);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}

	private void deleteCacheFile(Context context, String filename) {
		context.deleteFile(filename);
	}

	/**
	 * Sends the cache file's text as it is stored, wrapped as {"p": appid, "d": text}. The file is
	 * deleted only when a network is available and the POST returns 200; otherwise it stays for a
	 * later attempt.
	 */
	private void tryToSendMessage(final Context context, final String filename) {
		sendHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					FileInputStream fileIn = context.openFileInput(filename);
					StringBuffer sb = new StringBuffer();
					byte[] buffer = new byte[512];
					int count = 0;
					while ((count = fileIn.read(buffer)) != -1) {
						sb.append(new String(buffer, 0, count));
					}
					fileIn.close();
					if (sb.length() != 0) {
						JSONObject jsonObject = new JSONObject();
						try {
							jsonObject.put("p", appid);
							jsonObject.put("d", sb.toString());
							if (isNetworkAvailable(context)
									&& sendMessage(URL, jsonObject.toString())) {
								deleteCacheFile(context, filename);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (FileNotFoundException e) {
				} catch (IOException e) {
				}
			}
		});
	}

	/**
	 * True if the mobile or Wi-Fi network is connected, and false when there is no active network.
	 * It also sets netTypeName to the active network's lowercase type name, for example "wifi",
	 * which later info objects report.
	 */
	private boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo network = cm.getActiveNetworkInfo();
		if (network == null) {
			return false;
		}
		try {
			netTypeName = network.getTypeName().toLowerCase(Locale.CHINA);
		} catch (Exception e) {
		}

		if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
			NetworkInfo mobile = cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobile.getState() == State.CONNECTED) {
				return true;
			}
		}
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (wifi != null && wifi.getState() == State.CONNECTED) {
			return true;
		}
		return false;
	}

	/**
	 * POSTs the message as UTF-8 with 10-second connect and read timeouts, using the proxy set by
	 * NetTools. Returns true only for HTTP 200; protocol and I/O errors give false.
	 */
	private boolean sendMessage(String postUrl, String message) {
		boolean succ = false;
		HttpPost httpPost = new HttpPost(postUrl);
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		HttpConnectionParams.setSoTimeout(params, 10000);
		HttpClient client = new DefaultHttpClient(params);
		NetTools.setHttpClientHostProxy(client, mContext);
		try {
			HttpEntity entity = new ByteArrayEntity(message.getBytes("UTF-8"));
			httpPost.setEntity(entity);
			HttpResponse response = client.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				Logger.i(TAG, "Sent message ok");
				succ = true;
			} else {
				Logger.i(TAG, "Failed to send message.");
			}
		} catch (ClientProtocolException e) {
			Logger.e(TAG, "ClientProtocolException,Failed to send message.");
		} catch (IOException e) {
			Logger.e(TAG, "IOException,Failed to send message.");
		}
		return succ;
	}
}
