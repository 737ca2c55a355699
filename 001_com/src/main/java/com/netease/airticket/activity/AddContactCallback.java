/*
 * Handles the reply to an add-contact request: the loading indicator is hidden first, then a
 * success returns the activity's contact to the caller under result code 19 and closes the screen,
 * while a failure shows the server's description.
 */
package com.netease.airticket.activity;

import android.content.Intent;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService;

class AddContactCallback implements NTBaseService.AirServiceListener<BaseResponse> {
	final AirAddContactActivity activity;

	AddContactCallback(AirAddContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestComplete(BaseResponse response) {
		activity.dismissLoading();
		if (response.isSuccess()) {
			Intent intent = new Intent();
			intent.putExtra("contact", activity.contact);
			activity.setResult(19, intent);
			activity.finish();
			activity.showToast("添加成功");
		} else {
			activity.showToast(response.getRetdesc());
		}
	}
}
