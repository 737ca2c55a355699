/*
 * Handles the management menu in TabMineFragment for choices 0 to 2. Choice 0 opens 12306
 * passenger management through the plugin URL router, first routing through the huoche plugin's
 * login with a PassengerManageLoginCallback when grab login is off. Choices 1 and 2 open air
 * contact or address management, or start NTESLoginActivity for a result when the app user is not
 * logged in. Each direct navigation records a MobileAnalysis event.
 */
package com.netease.railwayticket.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.netease.airticket.activity.AirAddrManageActivity;
import com.netease.airticket.activity.AirContactManageActivity;
import com.netease.huoche.publicservice.HuocheExportService;
import com.netease.plugin.BundleContextFactory;
import com.netease.plugin.utils.BundleUtil;
import com.netease.railwayticket.activity.NTESLoginActivity;
import com.netease.railwayticket.context.AppContext;
import com.netease.tech.analysis.MobileAnalysis;

class MineMenuDialogListener implements DialogInterface.OnClickListener {
	
	final TabMineFragment mineFragment;

	 MineMenuDialogListener(TabMineFragment aMineFragment )  {
		 mineFragment = aMineFragment;	
	 }
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		  if (which == 0) {
	            // 火车票乘车人管理
	            HuocheExportService exportService = ((HuocheExportService) BundleContextFactory
	                    .getInstance().getHuocheExportService());
	            // A null export service skips the login step and goes straight to the passenger
	            // page. When login is needed, the callback opens that page on success, so the
	            // return stops a second, direct jump.
	            if (exportService != null && !exportService.isGrabLogin()) {
	                BundleContextFactory
	                        .getInstance()
	                        .getHuocheExportService()
	                        .jumpToLoginWithCallBack(new PassengerManageLoginCallback(MineMenuDialogListener.this));
	                return;
	            }
	            Bundle bundle = new Bundle();
	            // PassengerManageLoginCallback passes the same flag 3 bundle, so both routes open
	            // the page with the same extras.
	            bundle.putInt("flag", 3);

	            BundleUtil.startActivityByUrl(mineFragment.context, "train163://12306passengermanage", bundle);
	            MobileAnalysis.getInstance().addEvent("HuoChePiaoChengKe", "");
	        } else if (which == 1) {

	            if (!AppContext.getInstance().isLoggedIn()) {
	                // 当前未登录，跳转到登录页面
	                Intent intent = new Intent(mineFragment.context, NTESLoginActivity.class);
	                // Request code 4099 here and 4100 for the address branch let the returned
	                // result tell the two logins apart.
	                mineFragment.startActivityForResult(intent, 4099);
	                return;
	            }
	            Intent intent = new Intent(mineFragment.context, AirContactManageActivity.class);
	            intent.putExtra("manage", true);
	            intent.putExtra("from", true);
	            mineFragment.startActivity(intent);
	            MobileAnalysis.getInstance().addEvent("JiPiaoChengKe", "");
	        } else if (which == 2) {

	            if (!AppContext.getInstance().isLoggedIn()) {
	                // 当前未登录，跳转到登录页面
	                Intent intent = new Intent(mineFragment.context, NTESLoginActivity.class);
	                mineFragment.startActivityForResult(intent, 4100);
	                return;
	            }
	            Intent intent = new Intent(mineFragment.context, AirAddrManageActivity.class);
	            intent.putExtra("manage", true);
	            mineFragment.startActivity(intent);
	            MobileAnalysis.getInstance().addEvent("JiPiaoDiZhi", "");
	        }
	}

}
