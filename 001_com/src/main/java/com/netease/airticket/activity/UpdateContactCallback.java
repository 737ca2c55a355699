/*
 * Handles the reply to a contact edit: the loading indicator is dismissed first, then success
 * returns the contact and closes the screen, and failure shows the server's message.
 */
package com.netease.airticket.activity;

import android.app.Activity;
import android.content.Intent;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService;

class UpdateContactCallback implements NTBaseService.AirServiceListener<BaseResponse> {
	final AirAddContactActivity activity;

	UpdateContactCallback(AirAddContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestComplete(BaseResponse response) {
		activity.dismissLoading();
		if (response.isSuccess()) {
			// This path returns RESULT_OK with the contact under "editcontact".
			Intent intent = new Intent();
			intent.putExtra("editcontact", activity.contact);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			// finish() does not stop this method, so the toast call after it still runs.
			activity.showToast("修改成功");
		} else {
			activity.showToast(response.getRetdesc());
		}
	}
}
