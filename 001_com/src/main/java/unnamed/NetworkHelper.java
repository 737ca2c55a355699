/*
 * Reports network and device facts through one shared instance. getProxyInfo chooses a proxy from
 * the system property, wap APN names or the preferred APN row, and hasWapProxy reduces that to a
 * yes or no when Wi-Fi is off. getImei finds a device id by trying the stored setting, the
 * telephony id, the Wi-Fi MAC, a file on storage and then a random id. It caches the id in a field
 * and writes it back as an encrypted system setting. getNetworkFlag keeps the last Wi-Fi state in
 * a field that isWifiConnected reads.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.common.httpclient.ProxyAddress;
import com.common.httpclient.RequestConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Random;

public class NetworkHelper {
	
	private static NetworkHelper instance = null;

	/**
	 * Created on the first call and reused after that.
	 */
	public static NetworkHelper getInstance() {
		if (instance == null)
			instance = new NetworkHelper();
		return instance;
	}

	/**
	 * 0 when Wi-Fi was last seen connected or connecting, 1 otherwise; starts at 0.
	 */
	private int networkFlag;
	public RequestConfig getProxyInfo(Context context) {
		RequestConfig info = new RequestConfig();
		// the system's proxy setting (http.proxyHost/http.proxyPort) comes before the carrier's
		String systemProxy = System.getProperty("http.proxyHost");
		if (!TextUtils.isEmpty(systemProxy)) {
			// The port is passed as the property's string, which may be null; no name or APN is
			// set in this case.
			info.setProxy(new ProxyAddress(systemProxy, System.getProperty("http.proxyPort")));
			return info;
		}
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			// Network type 0 is ConnectivityManager.TYPE_MOBILE, whose extra info holds the APN
			// name; it is lowercased so the matches below ignore case.
			NetworkInfo info1 = cm.getNetworkInfo(0);
			if (info1 != null) {
				String str = info1.getExtraInfo();
				if (str == null)
					str = "";
				String str2 = str.toLowerCase();
				// wap APNs go through the carriers' fixed proxies
				if ((str2.contains("cmwap")) || (str2.contains("3gwap"))
						|| (str2.contains("uniwap"))) {
					info.setName(str2);
					info.setApn(str2);
					info.setProxy(new ProxyAddress("10.0.0.172", 80));
				} else if (str2.contains("ctwap")) {
					info.setName(str2);
					info.setApn(str2);
					info.setProxy(new ProxyAddress("10.0.0.200", 80));
				} else {
					Cursor cursor = null;
					try {
						// For other APNs the name, APN, proxy and port come from the current
						// preferred APN row; if the query fails or returns no row, the config
						// stays empty.
						cursor = context.getContentResolver().query(
								Uri.parse("content://telephony/carriers/preferapn"),
								null, "current=1", null, null);

						if (cursor != null) {
							if (cursor.moveToFirst()) {
								info.setName(cursor.getString(cursor
										.getColumnIndex("name")));
								info.setApn(cursor.getString(cursor
										.getColumnIndex("apn")));
								String str3 = cursor.getString(cursor
										.getColumnIndex("proxy"));
								String str4 = cursor.getString(cursor
										.getColumnIndex("port"));
								info.setProxy(new ProxyAddress(str3, str4));
								cursor.moveToNext();
							}
						}
					} catch (Exception exception) {
						exception.printStackTrace();
					} finally {
						if (cursor != null) {
							try {
								cursor.close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		// The config may have no proxy set, so callers must check getProxy for null.
		return info;
	}

	public boolean hasWapProxy(Context context) {
		boolean bool = false;

		boolean bWifiIsConnected = isWifiConnected(context);

		// Any system proxy counts as true, even on Wi-Fi; without one, Wi-Fi gives false.
		try {
			if (!TextUtils.isEmpty(System.getProperty("http.proxyHost"))) {
				bool = true;
			} else if (!bWifiIsConnected) {

				RequestConfig proxyInfo = getProxyInfo(context);
				// With no APN name the answer depends on whether a proxy host was found; with an
				// APN name it is true only when the name contains "wap", so a named APN with a
				// proxy but no "wap" gives false.
				if (HashUtil.isNullOrEmpty(proxyInfo.getApn())) {
					ProxyAddress proxyPort = proxyInfo.getProxy();
					if (proxyPort == null
							|| HashUtil.isNullOrEmpty(proxyPort.getHost()))
						bool = false;
					else
						bool = true;
				} else if (proxyInfo.getApn().contains("wap"))
					bool = true;
			}
		} catch (RuntimeException e) {
			bool = false;
		} catch (Exception e) {
			bool = false;
		}

		return bool;
	}

	/**
	 * imei caches the device id once found; macAddress keeps the last Wi-Fi address tried.
	 */
	private String imei;
	private String macAddress;
	
	public String getImei(Context context) {
		// A cached non-empty id is returned at once, so the lookups below run only until one is
		// cached.
		if(!TextUtils.isEmpty(imei)) return imei;
		
		// The setting is read with decryption on, matching the encrypted write below.
		imei = HashUtil.getSystemSetting(context, "nteshuoche_tech_imei",true);
		if(TextUtils.isEmpty(imei)) {
			imei = loadDeviceId(context);
			// The newly found id is stored encrypted so later calls on a fresh instance read it
			// from the setting.
			HashUtil.putSystemSetting(context, "nteshuoche_tech_imei", imei,true);			
		}
		return imei;
	}
		
	
	/**
	 * Tries sources in order and keeps the first that isValidImei accepts: the telephony id, then
	 * the Wi-Fi MAC, then loadImeiFromFile, whose result is used unchecked. The chosen id is also
	 * written into the imei field.
	 */
	private String loadDeviceId(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = "";
		if (telephonyManager != null) {
			// The telephony id goes into the cached field at once; it is cleared again if it fails
			// the check.
			this.imei = telephonyManager.getDeviceId();
			deviceId = this.imei;
		}
		if (!isValidImei(imei)) {
			imei = "";
			WifiManager lWm = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if (lWm != null) {
				try {
					WifiInfo wifiinfo = lWm.getConnectionInfo();
					if (wifiinfo != null) {
						macAddress = wifiinfo.getMacAddress();
						deviceId = macAddress;
					}
				} catch (Exception e) {
					macAddress = "";
				}
			} else {
				macAddress = "";
			}
			if (!isValidImei(macAddress)) {
				macAddress = "";
				deviceId = loadImeiFromFile(context);
			}
		}
		imei = deviceId;
		return deviceId;
	}

	public int getNetworkFlag(Context context) {
		// With a null context nothing is queried and the last stored flag, initially 0, is
		// returned.
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Wi-Fi counts as up while it is still connecting.
			NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (networkInfo == null || (networkInfo.getState() != NetworkInfo.State.CONNECTED
					&& networkInfo.getState() != NetworkInfo.State.CONNECTING)) {
				networkFlag = 1;
			} else {
				networkFlag = 0;
			}
		}
		
		return networkFlag;
	}

	public boolean isWifiConnected(Context context) {
		boolean bret = false;
		if (getNetworkFlag(context) == 0) {
			bret = true;
		}
		return bret;
	}
	
	
	public boolean isNetworkConnected(Context context) {
		boolean br1 = true, br2 = true;
		NetworkInfo.State mobile = null, wifi = null;
		try {
			ConnectivityManager nwi_mgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobileInfo = nwi_mgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mobileInfo != null)
				mobile = mobileInfo.getState();
			wifi = nwi_mgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.getState();
		} catch (Exception e) {
			e.printStackTrace();
		}
		br1 = (mobile == NetworkInfo.State.CONNECTED);
		br2 = (wifi == NetworkInfo.State.CONNECTED);

		// True when mobile data is connected, else the Wi-Fi result; if a lookup throws before a
		// state is read, that state stays null and counts as not connected.
		return br1 ? br1 : br2;
	}

	public int getSdkVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	public static boolean isSdCardMounted() {
		String SDCard = Environment.getExternalStorageState();
		return SDCard.equals(Environment.MEDIA_MOUNTED);
	}

	public String getSdCardPath() {
		String strSDCardPath = null;

		// Null when external storage is not mounted.
		if (isSdCardMounted()) {
			File sdDir = Environment.getExternalStorageDirectory();

			strSDCardPath = sdDir.getPath();
		}

		return strSDCardPath;
	}

	// valid when at least 10 chars long and not only '0' and ':'
	private boolean isValidImei(String pImei) {
		if (pImei != null && pImei.length() >= 10) {
			for (int i = 0; i < pImei.length(); i++) {
				if (pImei.charAt(i) != '0' && pImei.charAt(i) != ':')
					return true;
			}
		}
		return false;
	}

	private String loadImeiFromFile(Context context) {
		String strResult = null;

		String impoPath = this.getStoragePath(true, context);
		// The file sits under ntes_caipiao/imei on external storage, or under the app's files
		// directory when none is mounted.
		File impo = new File(impoPath + File.separator + "ntes_caipiao"
				+ File.separator + "imei");
		if (!impo.exists()) {
			strResult = generateRandomId();
		} else {
			FileInputStream fis;
			try {
				fis = new FileInputStream(impo);
				// 33 bytes is the length of an id from generateRandomId: "r" plus 32 hex digits.
				byte[] buffer = new byte[33];
				int actlen = fis.read(buffer);
				// An empty file reads as -1, leaving the result null so a random id is made; the
				// text is trimmed, so a file of only whitespace gives an empty id.
				if (actlen > 0) {
					strResult = new String(buffer, 0, actlen, "utf-8");
					strResult = strResult.trim();
				}
				fis.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
			}

			if (strResult == null) {
				strResult = generateRandomId();
			}
		}

		return strResult;
	}

	private String generateRandomId() {
		String strResult = null;

		StringBuffer strbuf = new StringBuffer(
				"0123456789abcdefghijklmnopqrstuvwxyz");
		StringBuffer sb = new StringBuffer();
		Random r = new Random();
		int range = strbuf.length();
		for (int i = 0; i < 32; i++) {
			sb.append(strbuf.charAt(r.nextInt(range)));
		}
		// The time and 32 random letters or digits are hashed, so the result is "r" followed by 32
		// lowercase hex digits, 33 characters in all.
		strResult = "r"
				+ HashUtil.md5(String.valueOf(System.currentTimeMillis())
						+ sb.toString()).toLowerCase();

		return strResult;
	}

	/**
	 * Prefers the external storage path when isSdCard is true and storage is mounted, otherwise
	 * the app's files directory; gives null only when that fallback is reached with a null
	 * context.
	 */
	private String getStoragePath(boolean isSdCard, Context context) {
		String strResult = null;

		if (isSdCard) {
			strResult = this.getSdCardPath();
			if (strResult != null && strResult.length() != 0) {
				return strResult;
			}
		}

		if (context != null) {
			strResult = context.getFilesDir().getPath();
		} else {
			strResult = null;
		}

		return strResult;
	}
	
}
