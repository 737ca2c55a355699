/*
 * Tells the owning TabMineFragment to refresh its 12306 account info when the plugin framework
 * reports boot completed. It does the same when the framework reports an installed bundle whose
 * Bundle-PackageName extra is com.netease.huoche.
 */
package com.netease.railwayticket.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BundleStateReceiver extends BroadcastReceiver {
	
	final TabMineFragment mineFragment;
	
	 BundleStateReceiver(TabMineFragment aMineFragment)  {
		 mineFragment = aMineFragment;	
	 }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Comparing from the constant side keeps a null action from throwing; installs of other
        // bundles are ignored.
        if ("org.elteria.apkplugin.INTENT_ACTION_BOOT_COMPLETED".equals(action)) {
            mineFragment.refresh12306Account(); // 启动12306账户信息刷新
        } else if ("org.elteria.apkplugin.INTENT_ACTION_BUNDLE_INSTALLED".equals(action)
                && "com.netease.huoche".equals(intent.getStringExtra("Bundle-PackageName"))) {
            mineFragment.refresh12306Account();
        }
    }
}
