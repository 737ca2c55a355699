/*
 * Handles one reply to an agent return or change request made through ReturnChangeCallback's
 * activity. Success hides loading and shows a confirmation alert, and retcode 410 opens the login
 * screen with request code 4096. Other failures, when bothGroupsSelected is set, decrement the
 * shared groupCount and report an error only once it reaches zero; otherwise the error is reported
 * at once.
 */
package com.netease.airticket.activity;

import android.content.Intent;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService;
import com.netease.railwayticket.activity.NTESLoginActivity;

class ReturnAgentTicketRetryCallback implements NTBaseService.AirServiceListener<BaseResponse> {
	final ReturnChangeCallback owner;


	ReturnAgentTicketRetryCallback(ReturnChangeCallback returnAgentTicketCallback) {
		this.owner = returnAgentTicketCallback;
	}

	@Override
	public void onRequestComplete(BaseResponse result) {
		if (result.isSuccess()) {
			owner.activity.dismissLoading();
			owner.activity.showAlert("提交成功", "代理商将在30分钟内处理申请信息，请耐心等待...", true);
		} else if (result.getRetcode() == 410) {
			Intent intent = new Intent(owner.activity, NTESLoginActivity.class);
			owner.activity.startActivityForResult(intent, 4096);
		} else if (owner.activity.bothGroupsSelected) {
			// Example: with groupCount 2, the first failed reply drops it to 1 and reports
			// nothing, and the second drops it to 0, hides loading and reports that reply's code.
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
