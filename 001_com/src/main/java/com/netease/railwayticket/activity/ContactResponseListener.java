/*
 * Stores the passenger contact list from a successful contact response in the AppContext singleton
 * for MainActivity2. An unsuccessful response is ignored, and the previous list stays in place.
 */
package com.netease.railwayticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService.AirServiceListener;
import com.netease.airticket.service.response.NTFGetContactResponse;
import com.netease.railwayticket.context.AppContext;

class ContactResponseListener implements AirServiceListener {
	final MainActivity2 activity;

	ContactResponseListener(MainActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestComplete(BaseResponse response) {
		// The cast expects a contact response; any other type throws ClassCastException.
		saveContacts((NTFGetContactResponse) response);
	}

	/**
	 * 保存联系人字段
	 * */
	public void saveContacts(NTFGetContactResponse response) {
		if (response.isSuccess()) {
			AppContext.getInstance().setPassengerList(response.getData());
		}
	}
}
