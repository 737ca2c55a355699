/*
 * Runnable that refreshes the route group label on the results activity by calling
 * updateGroupLabel, whichever value autoRefresh holds.
 */
package com.netease.airticket.activity;

// ================================================================
// RefreshTask - 刷新任务
//     更新航线标签
// ================================================================
class RefreshTask implements Runnable {
	final AirStationResutlActivity activity;

	RefreshTask(AirStationResutlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.autoRefresh) {
			activity.updateGroupLabel();
		} else {
			activity.updateGroupLabel();
		}

	}
}
