/*
 * Broadcast receiver tied to one BaseActivity. When an intent carrying the activity's
 * receivedAction arrives, it passes the intent's "bundle" extra to finishIfRequested, and that
 * activity decides whether to close.
 */
package com.netease.railwayticket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BaseActivityReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    BaseActivityReceiver(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(BaseActivity.receivedAction)) {
            activity.finishIfRequested(intent.getBundleExtra("bundle"));
        }
    }
}
