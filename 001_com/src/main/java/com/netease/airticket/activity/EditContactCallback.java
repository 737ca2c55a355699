package com.netease.airticket.activity;

import android.app.Activity;
import android.content.Intent;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService;

class EditContactCallback implements NTBaseService.AirServiceListener<BaseResponse> {
	final AirAddContactActivity activity;

	EditContactCallback(AirAddContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestComplete(BaseResponse response) {
		activity.dismissLoading();
		if (response.isSuccess()) {
			// This path returns RESULT_OK with the contact under "editcontact". The intent's
			// target class does not affect what setResult delivers.
			Intent intent = new Intent(activity, AirSetOrderActivity.class);
			intent.putExtra("editcontact", activity.contact);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			activity.showToast("修改成功");
		} else {
			activity.showToast(response.getRetdesc());
		}
	}
}
