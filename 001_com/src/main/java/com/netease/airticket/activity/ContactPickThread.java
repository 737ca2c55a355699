package com.netease.airticket.activity;

/**
 * Runs loadPhoneContacts off the UI thread, then posts message 0 when it returns null and 1 otherwise.
 */
class ContactPickThread extends Thread {

	final AirSetOrderActivity activity;
	
	ContactPickThread(AirSetOrderActivity ac){
		activity = ac;
	}
	
	@Override
	public void run() {
		// phoneContacts is written before the message is sent.
		activity.phoneContacts = activity.loadPhoneContacts();
		if( activity.phoneContacts == null ){
			activity.handler.sendEmptyMessage(0);
		}else{
			activity.handler.sendEmptyMessage(1);
		}
	}

}
