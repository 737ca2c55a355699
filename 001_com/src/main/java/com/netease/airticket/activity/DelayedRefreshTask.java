/*
 * Runnable that starts the activity's passenger import by calling importPassengers.
 */
package com.netease.airticket.activity;

class DelayedRefreshTask implements Runnable {
	final AirContactManageActivity activity;

	DelayedRefreshTask(AirContactManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.importPassengers();
	}
}
