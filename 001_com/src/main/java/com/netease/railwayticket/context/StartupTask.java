package com.netease.railwayticket.context;

import com.common.util.CommonUtil;

/**
 * requests the config when none is cached, then schedules the refresh
 * 
 */
class StartupTask implements Runnable {
	final NTESTicketApp app;

	StartupTask(NTESTicketApp app) {
		this.app = app;
	}

	@Override
	public void run() {
		// Config is requested only when nothing is cached, but the refresh is scheduled either
		// way.
		if (CommonUtil.isEmpty(NTESTicketApp.cachedConfig)) {
			app.requestConfig();
		}
		app.scheduleConfigRefresh();
	}
}
