/*
 * Opens the host app's share screen through the plugin framework's start-activity service. If the
 * service can't be found, nothing happens and the listener is never stored.
 */
package com.netease.plugin.publicserviceimpl;

import android.content.Intent;
import android.os.Bundle;

import com.netease.huoche.publicservice.OnPublicShareListener;
import com.netease.huoche.publicservice.ShareService;
import com.netease.plugin.utils.PluginUtils;
import com.netease.railwayticket.activity.ShareNewActivity;

import org.elteria.apkplug.service.StartActivityService;

public class ShareServiceImpl implements ShareService {

	private final String PACKAGE_NAME = "com.netease.railwayticket";

	@Override
	public void startShare(Bundle bundle, OnPublicShareListener publicShareListener) {
		StartActivityService startActivityService = (StartActivityService) PluginUtils.getService(StartActivityService.class
				.getName());
		if (startActivityService != null) {
			// The listener goes into a static slot on ShareNewActivity before the activity is
			// started.
			ShareNewActivity.setShareListener(publicShareListener);
			Intent intent = new Intent();
			// The intent names ShareNewActivity in the host package explicitly. The caller's
			// bundle is copied in as extras only when it is not null.
			intent.setClassName(PACKAGE_NAME, ShareNewActivity.class.getName());
			if (bundle != null) {
				intent.putExtras(bundle);
			}
			startActivityService.StartActivity(PACKAGE_NAME, intent);
		}

	}

}
