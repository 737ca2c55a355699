package com.netease.airticket.activity;

/**
 * Brings the newly sorted flight list back to its first row.
 */
class ScrollToTopRunnable implements Runnable {
	final AirStationResutlActivity activity;

	ScrollToTopRunnable(AirStationResutlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.setSelection(0);
	}
}
