/*
 * Login callback that opens the passenger management page with flag 3 and records the
 * HuoChePiaoChengKe event once the huoche plugin reports a successful 12306 login. The login-id
 * and failure callbacks do nothing.
 */
package com.netease.railwayticket.fragment;

import android.os.Bundle;

import com.netease.huoche.publicservice.LoginHuocheCallBack;
import com.netease.plugin.utils.BundleUtil;
import com.netease.tech.analysis.MobileAnalysis;

class PassengerManageLoginCallback implements LoginHuocheCallBack {
	
	final MineMenuDialogListener menuListener;

	 PassengerManageLoginCallback(MineMenuDialogListener aMineListener)  {
		 menuListener = aMineListener;	
	 }
	
	@Override
	public void onGet12306LoginId() {
	}

	@Override
	public void on12306LoginSuccess() {
		Bundle bundle = new Bundle();
		bundle.putInt("flag", 3);
		// The context comes through the fragment of the MineMenuDialogListener that created this
		// callback.
		BundleUtil.startActivityByUrl(menuListener.mineFragment.context, "train163://12306passengermanage", bundle);
		MobileAnalysis.getInstance().addEvent("HuoChePiaoChengKe", "");
	}

	@Override
	public void on12306LoginFail(int errorCode, String errorMsg) {
	}

}
