package com.netease.railwayticket.fragment;

import android.content.DialogInterface;

import com.netease.huoche.publicservice.HuocheExportService;
import com.netease.plugin.utils.BundleUtil;

class MineGrabLoginDialogListener implements DialogInterface.OnClickListener {
	
	final TabMineFragment mineFragment;
	final HuocheExportService exportService;

	 MineGrabLoginDialogListener(TabMineFragment aMineFragment , HuocheExportService aExportService)  {
		 mineFragment = aMineFragment;	
		 exportService = aExportService ;	
	 }
	
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
            // 登录
            BundleUtil.startActivityByUrl(mineFragment.context, "train163://nteslogin", null);
        } else {
            // 关闭抢票入口
            exportService.setGrabLogin(false);
            // 清除12306账户
            exportService.clearHuocheAccountInfo();
        }
        // Refreshes the accounts after either choice, so the fragment shows the updated login
        // state.
        mineFragment.refreshAccounts();
	}

}
