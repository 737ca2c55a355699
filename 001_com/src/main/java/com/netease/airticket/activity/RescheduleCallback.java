/*
 * Handles the reply to a reschedule request. It hides the loading view, then shows a confirmation
 * dialog on success, opens login on a 410 code, or passes any other code and its message to the
 * activity's generic handler.
 */
package com.netease.airticket.activity;

import android.content.Intent;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService;
import com.netease.railwayticket.activity.NTESLoginActivity;

// ================================================================
// RescheduleCallback - 改签监听器
//     处理改签结果并弹出提示框
// ================================================================
class RescheduleCallback implements NTBaseService.AirServiceListener<BaseResponse> {
	final AirStationResutlActivity activity;

	RescheduleCallback(AirStationResutlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestComplete(BaseResponse o) {
		activity.hideLoading();
		if (o.isSuccess()) {
			activity.showConfirmDialog("提交成功", "我们将在30分钟内处理申请信息，请耐心等待。实际改签费用以最终支付的改签金额为准。", true);

		} else {
			if (o.getRetcode() == 410) {// 登录失效
				Intent intent = new Intent(activity, NTESLoginActivity.class);
				// Request code 4101 identifies this login launch when its result comes back to the
				// activity.
				activity.startActivityForResult(intent, 4101);
			} else {
				activity.handleResultCode(o.getRetcode(), o.getRetdesc());
			}
		}

	}
}
