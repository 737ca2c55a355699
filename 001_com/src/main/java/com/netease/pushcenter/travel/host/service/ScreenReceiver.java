/*
 * Starts the push service in this app's own package whenever the screen turns on, passing
 * "trigger" as the action extra. Other broadcasts are ignored.
 */
package com.netease.pushcenter.travel.host.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.PushLog;

class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent event) {
        if (event != null && Intent.ACTION_SCREEN_ON.equals(event.getAction())) {
            PushLog.debug("push_log","screen on");
            Intent pushServiceIntent = new Intent();
            pushServiceIntent.setAction("com.netease.ticket.pushcenter.ACTION_BOOT");
            pushServiceIntent.putExtra("com.netease.tech.pushcenter.action", "trigger");
            pushServiceIntent.setPackage(context.getPackageName());
            // Any exception from startService is swallowed, so the receiver still returns
            // normally.
            try {
                context.startService(pushServiceIntent);
            } catch (Exception e) {
            }
        }
    }

}
