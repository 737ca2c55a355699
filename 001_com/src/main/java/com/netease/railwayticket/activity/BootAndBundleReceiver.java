/*
 * Broadcast receiver for plugin framework events. Every broadcast first refreshes the tab dot;
 * boot-completed then replays queued routes, and bundle-installed for one package clears that
 * plugin's cached services.
 */
package com.netease.railwayticket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.plugin.BundleContextFactory;
import com.netease.plugin.utils.PluginUtils;

class BootAndBundleReceiver extends BroadcastReceiver
{
    final MainActivity2 activity;

    BootAndBundleReceiver(MainActivity2 mainactivity2)
    {
        super();
        activity = mainactivity2;
    }

    public void onReceive(Context context, Intent intent)
    {
        activity.refreshTabDot();
        String s = intent.getAction();
        if("org.elteria.apkplugin.INTENT_ACTION_BOOT_COMPLETED".equals(s))
        {
            // The remote plugin refresh runs only while the activity's bootCompleted flag is still
            // false.
            if(!activity.bootCompleted)
                PluginUtils.refreshRemotePlugin();
            // Drains pendingRoutes front to back, so queued actions run in the order they were
            // added and the list is empty afterwards.
            while(activity.pendingRoutes.size() > 0) 
            {
                PendingAction pendingaction = (PendingAction)activity.pendingRoutes.remove(0);
                activity.handleActionView(pendingaction.action, pendingaction.argument);
            }
        } else
        if("org.elteria.apkplugin.INTENT_ACTION_BUNDLE_INSTALLED".equals(s) && "com.netease.huoche".equals(intent.getStringExtra("Bundle-PackageName")))
            BundleContextFactory.getInstance().clearHuochePluginServices();
    }
}
