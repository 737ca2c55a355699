/*
 * Static helpers used across the app. They post a status-bar notification that opens the main
 * screen, run a version check and hand a successful result to an update checker, test whether one
 * package is installed, count calendar days between two dates, and map a station name to its code.
 * The methods are independent of one another and keep no state of their own. The station lookup
 * reads the list held by the app session.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.common.async_http.BaseResponse;
import com.common.async_http.ResponseCallback;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.MainActivity2;
import com.netease.railwayticket.context.AppSession;
import com.netease.railwayticket.model.StationInfo;
import com.netease.railwayticket.request.CheckVersionRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AppUtils {

	/**
	 * Builds and posts a notification whose title is the app's label and whose body and ticker are
	 * message. alertId serves as the pending-intent request code, the notification id and the
	 * intent's entry extra, so posting again with the same id replaces the earlier notification
	 * and its pending intent. Any exception, such as a missing label, ends the method without
	 * posting.
	 */
	public static void showNotification(Context context, String message,
			int alertId, boolean isPlaySound) {

		try {

			String packageName = context.getPackageName();
			PackageManager packageManager = context.getPackageManager();
			String appName = context.getPackageManager()
					.getApplicationInfo(packageName, 128)
					.loadLabel(packageManager).toString();
			Intent intent = new Intent();
			// Ids -1 and -3 add a deep-link URI for the main activity to route on; every other id
			// just opens the main activity.
			if (alertId == -1) {
				intent.setClass(context, MainActivity2.class);
				Uri uri = Uri.parse("train163://mainHome/grabsubmit");
				intent.setData(uri);

			} else if (alertId == -3) {
				intent.setClass(context, MainActivity2.class);
				Uri uri = Uri.parse("train163://mainMine/nteslogin");
				intent.setData(uri);
			} else {
				intent.setClass(context, MainActivity2.class);
			}

			intent.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
			// Clear-top brings an existing main activity forward instead of stacking a new one on
			// top of it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("entry", alertId);

			// Cancel-current drops any earlier pending intent with this request code, so the new
			// data and extra take effect.
			PendingIntent appIntent = PendingIntent.getActivity(context,
					alertId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

			long curTime = System.currentTimeMillis();

			NotificationManager nm = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.appicon);

			Notification.Builder builder = new Notification.Builder(context)
					.setContentTitle(appName).setWhen(curTime)
					.setAutoCancel(true).setTicker(message)
					.setSmallIcon(R.drawable.push_icon).setLargeIcon(bitmap)
					.setContentIntent(appIntent).setContentText(message);

			Notification.BigTextStyle bigTextStyle = new Notification.BigTextStyle(
					builder).bigText(message);
			Notification notification = bigTextStyle.build();
			if (isPlaySound) {
				notification.sound = Uri.parse("android.resource://"
						+ context.getPackageName() + "/"
						+ R.raw.alert);
			}
			// No-clear keeps the notification through a clear-all; the auto-cancel set above still
			// removes it when it is tapped.
			notification.flags = notification.flags
					| Notification.FLAG_NO_CLEAR;
			nm.notify(alertId, notification);

		} catch (Exception e) {

		}
	}

	/**
	 * 检查APP更新
	 * 
	 * @param isAutoCheck
	 *            true为自动检查，失败时不提示
	 */
	public static void checkVersion(final Activity activity, boolean isAutoCheck) {
		// The request runs with a callback, so failure and success are decided there, not when
		// this method returns.
		CheckVersionRequest req = new CheckVersionRequest();
		req.StartRequest(new ResponseCallback() {

			@Override
			public void onResponse(BaseResponse response) {

				// A null or unsuccessful response builds an error text with any debug info
				// appended. The text is shown as a toast only for a manual check; an automatic
				// check stays silent.
				if ((response == null) || (!response.isSuccess())) {
					String text = activity.getString(
							R.string.error_fail_to_get_version);
					if (response != null) {
						text += response.getDebugInfo();
					}
					if (!isAutoCheck) {
						ToastUtil.showToast(activity,
								text);
					}
				} else if (response instanceof CheckVersionRequest.VersionCheckResponse) {
					// Only a version-check response goes on to the update checker; other
					// successful response types are ignored.
					CheckVersionRequest.VersionCheckResponse resp = (CheckVersionRequest.VersionCheckResponse) response;

					UpdateChecker checker = new UpdateChecker(activity);

					checker.checkVersion(resp, isAutoCheck);
				}
			}
		});

	}

	/**
	 * Scans every installed package for one fixed package name, compared case-insensitively. A
	 * missing package manager or any exception during the scan yields false.
	 */
	public static boolean isAlipayInstalled(Context context) {

		PackageManager manager = context.getPackageManager();

		if (manager == null) {
			return false;
		}

		try {

			List<PackageInfo> installedPackages = manager.getInstalledPackages(0);
			for (int i = 0; i < installedPackages.size(); ++i) {
				if (installedPackages.get(i).packageName
						.equalsIgnoreCase("com.eg.android.AlipayGphone")) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;

	}
	
	/**
	 * Counts calendar days from start to end in the default time zone by cutting both to midnight
	 * first. So start at 23:00 and end at 01:00 the next day gives 1, not 0, and end before start
	 * gives a negative count. Neither date may be null.
	 */
	public static int daysBetween(Date start, Date end) {

		Calendar startCalendar = Calendar.getInstance();

		startCalendar.setTime(start);
		startCalendar.set(Calendar.HOUR_OF_DAY, 0);
		startCalendar.set(Calendar.MINUTE, 0);
		startCalendar.set(Calendar.SECOND, 0);
		startCalendar.set(Calendar.MILLISECOND, 0);

		Calendar endCalendar = Calendar.getInstance();
		endCalendar.setTime(end);
		endCalendar.set(Calendar.HOUR_OF_DAY, 0);
		endCalendar.set(Calendar.MINUTE, 0);
		endCalendar.set(Calendar.SECOND, 0);
		endCalendar.set(Calendar.MILLISECOND, 0);

		long startTime = startCalendar.getTimeInMillis();
		long endTime = endCalendar.getTimeInMillis();

		// Rounded, as a day across a daylight-saving change lasts 23 or 25 hours.
		return (int) Math.round((endTime - startTime) / (1000.0 * 60 * 60 * 24));

	}
	
	/**
	 * Returns the code of the first session station whose name equals stationName exactly,
	 * skipping entries whose code is "AAAAA". With no match it returns the empty string.
	 * stationName must not be null.
	 */
	public static String getStationCode(String stationName) {
		String stationCode = "";
		List<StationInfo> stationInfos = AppSession.getInstance()
				.getStations();

		for (StationInfo station : stationInfos) {
			if (stationName.equals(station.getSt_name())
					&& !station.getSt_code().equals("AAAAA")) {
				stationCode = station.getSt_code();
				break;
			}
		}

		return stationCode;
	}


}
