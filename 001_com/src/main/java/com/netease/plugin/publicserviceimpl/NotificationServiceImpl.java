/*
 * Posts a ticket notification that opens MainActivity2 when tapped. The title is the app label,
 * and the text is the message, which can expand in full. requestId serves as both the
 * PendingIntent request code and the notification id. A new call with the same id replaces the
 * earlier notification, and FLAG_CANCEL_CURRENT makes sure the new extras are delivered.
 */
package com.netease.plugin.publicserviceimpl;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.netease.huoche.publicservice.NotificationService;
import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.MainActivity2;

public class NotificationServiceImpl implements NotificationService {

	static android.graphics.Bitmap largeIcon;

	@Override
	public void notifyTicket(Context context, String message, int requestId, boolean needVoice, Bundle data) {
		// The large push icon is the default small icon. On API 21 and above the plain push icon
		// is used instead.
		int smallIcon = R.drawable.push_icon_large;
		try {
			String packageName = context.getPackageName();
			ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
			String title = applicationInfo.loadLabel(context.getPackageManager()).toString();
			long when = System.currentTimeMillis();
			Intent notificationIntent = new Intent();
			notificationIntent.setAction("android.intent.action.MAIN");
			notificationIntent.setClass(context, MainActivity2.class);
			notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The id is put in first, so a "requestId" key inside data overwrites it when
			// putExtras runs.
			notificationIntent.putExtra("requestId", requestId);
			if (null != data)
				notificationIntent.putExtras(data);
			PendingIntent intent = PendingIntent
					.getActivity(context, requestId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			if (Build.VERSION.SDK_INT >= 21) {
				smallIcon = R.drawable.push_icon;
			}
			android.graphics.Bitmap icon = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.push_icon_large);
			Notification.Builder builder = new Notification.Builder(context).setContentTitle(title)
					.setWhen(when).setAutoCancel(true).setTicker(message).setSmallIcon(smallIcon).setLargeIcon(icon)
					.setContentIntent(intent).setContentText(message);
			Notification notification = new Notification.BigTextStyle(builder).bigText(message).build();

			// A sound is attached only when needVoice is true. Otherwise the notification keeps
			// the builder's default of no sound.
			if (needVoice) {
				notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/2131034112");
			}
			// FLAG_NO_CLEAR keeps the notification through a clear-all, while setAutoCancel still
			// removes it when it is tapped.
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notificationManager.notify(requestId, notification);
		} catch (Exception nnfe) {
			nnfe.printStackTrace();
		}
	}
}
