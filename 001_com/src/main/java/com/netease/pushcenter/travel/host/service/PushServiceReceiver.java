/*
 * Turns any broadcast it receives, whatever its action, into a start of this package's push
 * service with the "trigger" action, the same intent PushService.onDestroy sends. The incoming
 * intent is ignored, and start failures are only printed.
 */
package com.netease.pushcenter.travel.host.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushServiceReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent tmpIntent) {
       final Intent intent = new Intent();
        intent.setAction("com.netease.tech.pushcenter.ACTION_BOOT");
        intent.setPackage(context.getPackageName());
        intent.putExtra("com.netease.tech.pushcenter.action", "trigger");
        try {
            context.startService(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
