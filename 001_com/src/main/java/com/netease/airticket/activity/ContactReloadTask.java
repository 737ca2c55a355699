package com.netease.airticket.activity;

/**
 * Loads the 12306 passengers when this task is run.
 */
class ContactReloadTask implements Runnable {
	final AirContactManageActivity activity;

	ContactReloadTask(AirContactManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		this.activity.load12306Passengers();
	}
}
