package com.netease.airticket.activity;

// ================================================================
// EnableUpdateTask - 启用更新任务
//     恢复价格和航班数据更新
// ================================================================
class EnableUpdateTask implements Runnable {
	final AirStationResutlActivity activity;

	EnableUpdateTask(AirStationResutlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Only sets the flag; nothing is refreshed here, code reading updateEnabled acts on it
		// later.
		activity.updateEnabled = true;
	}
}
