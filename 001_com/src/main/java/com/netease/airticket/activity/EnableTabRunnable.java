package com.netease.airticket.activity;

// ================================================================
// EnableTabRunnable - 启用更新任务
//     恢复价格和航班数据更新
// ================================================================
class EnableTabRunnable implements Runnable {
	final AirStationResutlActivity activity;

	EnableTabRunnable(AirStationResutlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Only sets the flag; nothing is refreshed here, code reading tabEnabled acts on it
		// later.
		activity.tabEnabled = true;
	}
}
