/*
 * Turns a PushMessage into a system notification that opens the main activity when tapped.
 * Messages that are null, lack a title or body, or are past their expiry are dropped without
 * notice. The parsed notice id is used both as the notification id and as the PendingIntent
 * request code, so a repeated id replaces the earlier notification.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.netease.railwayticket.R;
import com.netease.railwayticket.activity.MainActivity2;
import com.netease.railwayticket.model.PushMessage;

public class PushNotifier {

	/**
	 * Decoded once and reused by every later notification.
	 */
	static Bitmap largeIcon;
	
	public static void showNotification(Context context, PushMessage message) {
		if (message == null)
			return;
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// message空判断
		if (message == null || CommonUtils.isEmpty(message.getTitle())
				|| CommonUtils.isEmpty(message.getMessage())) {
			return;
		}

		// 过期消息
		if (isExpired(message)) {
			return;
		}

		int noticeId = 0;
		try {
			// Long.decode accepts decimal, 0x hex and leading-zero octal, so "0x1F" gives 31;
			// intValue keeps the low 32 bits, and an id that can't be parsed leaves 0.
			noticeId = Long.decode(message.getNoticeId()).intValue();
		} catch (Exception e) {
		}

		// 点击后跳转到应用首页的intent
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClass(context, MainActivity2.class);
		intent.putExtra("push", true);
		// NEW_TASK allows the activity to be started from a context that is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		// With flags 0, a matching existing PendingIntent is reused without updating its extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context,
				noticeId, intent, 0);

		String title = message.getTitle();

		// Lollipop and later use the separate small icon; older versions use the large icon in
		// both places.
		int smallIconId = android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? R.drawable.push_icon
				: R.drawable.push_icon_large;

		if(largeIcon==null) largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.push_icon_large);

		Notification.Builder builder = new Notification.Builder(context);
		builder.setContentIntent(pendingIntent)
				.setContentTitle(title)
				.setContentText(message.getMessage())
				.setSmallIcon(smallIconId)
				.setColor(context.getResources().getColor(R.color.text_blue))
				.setAutoCancel(true).setLargeIcon(largeIcon);
		// Every message whose id failed to parse shares id 0, so each one replaces the previous
		// one.
		notificationManager.notify(noticeId, builder.build());
	}

	private static boolean isExpired(PushMessage message) {
		long currentTime = System.currentTimeMillis();
		// Compared with currentTimeMillis, so the value is read as epoch milliseconds; a result of
		// -1 means no expiry.
		long expireTime = CommonUtils.parseLong(message.getExpireTime());
		if (expireTime == -1)
			expireTime = Long.MAX_VALUE;
		// The check is inclusive: a message whose expiry equals the current millisecond already
		// counts as expired.
		if (currentTime >= expireTime)
			return true;
		return false;
	}
}
