package com.netease.railwayticket.context;

import android.content.Context;

import org.elteria.apkplug.framework.PropertyInstance;

/**
 * What NTESTicketApp hands the plugin framework when it starts it.
 */
class FrameworkStartListener implements PropertyInstance {
	final Context app;

	FrameworkStartListener(Context app) {
		this.app = app;
	}
}
