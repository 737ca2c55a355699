/*
 * Registered at runtime by PushService.onCreate; each screen-on broadcast sends the same trigger
 * start intent as the other receivers, so a poll is attempted whenever the screen turns on. A null
 * intent or any other action is ignored, and start failures are only printed.
 */
package com.netease.pushcenter.travel.host.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.PushLog;

class ScreenOnReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        final String action = intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            PushLog.debug("push_log", "screen on");
            Intent tmpIntent = new Intent();
            tmpIntent.setAction("com.netease.tech.pushcenter.ACTION_BOOT");
            tmpIntent.setPackage(context.getPackageName());
            tmpIntent.putExtra("com.netease.tech.pushcenter.action", "trigger");
            try {
                context.startService(tmpIntent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
