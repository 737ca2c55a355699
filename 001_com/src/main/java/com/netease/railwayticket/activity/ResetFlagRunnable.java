/*
 * Sets MainActivity2's backPressedOnce flag back to false when run.
 */
package com.netease.railwayticket.activity;

class ResetFlagRunnable implements Runnable {
	final MainActivity2 activity;

	ResetFlagRunnable(MainActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.backPressedOnce = false;
	}
}
