/*
 * Answers app-information queries from four sources: the static channel in AppConfig, the device
 * id from NetworkHelper using the AppSession context, a fixed data-collection id, and the
 * PluginConfig test flag as the debug switch.
 */
package com.netease.plugin.publicserviceimpl;

import com.netease.huoche.publicservice.AppInfoService;
import com.netease.plugin.config.PluginConfig;
import com.netease.railwayticket.context.AppSession;
import com.netease.railwayticket.model.AppConfig;

import unnamed.NetworkHelper;

public class AppInfoServiceImpl implements AppInfoService{

	@Override
	public String getChannel() {
		return AppConfig.channel;
	}

	@Override
	public String getDeviceId() {
		return NetworkHelper.getInstance().getImei(AppSession.getInstance().getContext());
	}

	@Override
	public String getDataCollectId() {
		return "train_main_android";
	}

	@Override
	public boolean isDebug() {
		return PluginConfig.TEST_ENVIRONMENT;
	}
}
