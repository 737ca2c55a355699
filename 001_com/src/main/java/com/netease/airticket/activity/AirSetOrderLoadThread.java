package com.netease.airticket.activity;

/**
 * Runs loadData off the UI thread, then posts message 0 when it returns null and 1 otherwise.
 */
class AirSetOrderLoadThread extends Thread {

	final AirSetOrderActivity activity;
	
	AirSetOrderLoadThread(AirSetOrderActivity ac){
		activity = ac;
	}
	
	@Override
	public void run() {
		// loadedData is written before the message is sent.
		activity.loadedData = activity.loadData();
		if( activity.loadedData == null ){
			activity.handler.sendEmptyMessage(0);
		}else{
			activity.handler.sendEmptyMessage(1);
		}
	}

}
