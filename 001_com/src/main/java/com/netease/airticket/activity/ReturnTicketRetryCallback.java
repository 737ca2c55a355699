/*
 * Handles one reply to a refund request made through ReturnRefundCallback's activity. The loading
 * indicator is hidden first, whatever the result. Success then shows a confirmation alert, and
 * retcode 410 opens login with request code 4096. Other failures count groupCount down when
 * bothGroupsSelected is set and report the error at zero; otherwise they report it at once.
 */
package com.netease.airticket.activity;

import android.content.Intent;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService;
import com.netease.railwayticket.activity.NTESLoginActivity;

class ReturnTicketRetryCallback implements NTBaseService.AirServiceListener<BaseResponse> {
	final ReturnRefundCallback owner;

	ReturnTicketRetryCallback(ReturnRefundCallback returnTicketCallback) {
		this.owner = returnTicketCallback;
	}

	@Override
	public void onRequestComplete(BaseResponse result) {
		owner.activity.dismissLoading();
		if (result.isSuccess()) {
			owner.activity.showAlert("提交成功", "我们将在30分钟内处理您的退票申请，请耐心等待...", true);
		} else if (result.getRetcode() == 410) {
			Intent intent = new Intent(owner.activity, NTESLoginActivity.class);
			owner.activity.startActivityForResult(intent, 4096);
		} else if (owner.activity.bothGroupsSelected) {
			// Example: with groupCount 2, the first failure leaves 1 and reports nothing, and the
			// second leaves 0 and reports that reply's code.
			--owner.activity.groupCount;
			if (0 == owner.activity.groupCount) {// 重试次数完要关闭窗口
				owner.activity.dismissLoading();
				owner.activity.handleErrorCode(result.getRetcode());
			}
		} else {
			owner.activity.dismissLoading();
			owner.activity.handleErrorCode(result.getRetcode());
		}
	}
}
