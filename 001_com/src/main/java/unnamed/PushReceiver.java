/*
 * Takes a broadcast whose "pushmessages" extra is an array of JSON strings. Each one that parses
 * and is not already cached is stored in PushMessageCache, raises the saved unread count by one
 * and gets a notification.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.railwayticket.model.PushMessage;

/**
 * 接收推送中心（PushWorker）发给本应用的消息：存入消息中心、计未读数、发通知
 */
public class PushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String[] messages = intent.getStringArrayExtra("pushmessages");
        if (messages == null) {
            return;
        }
        for (String json : messages) {
            PushMessage message = JsonMapper.getInstance().fromJson(json, PushMessage.class);
            // A message already in the cache, including an earlier copy in this same broadcast, is
            // skipped, so it is counted and notified once.
            if (message == null || PushMessageCache.getMessages().contains(message)) {
                continue;
            }
            PushMessageCache.add(message);
            // Read-then-write increment: three new messages raise pollMsgUnread from 0 to 3.
            PrefsHelper.getInstance().putInt("pollMsgUnread", PrefsHelper.getInstance().getInt("pollMsgUnread") + 1);
            PushNotifier.showNotification(context, message);
        }
    }
}
