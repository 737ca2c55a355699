/*
 * Handles the result of a return or reschedule request. Success dismisses loading and shows a
 * confirmation alert. Retcode 410 opens the login screen and waits for its result under request
 * code 4096. Any other result sends a return-ticket request built from the activity's change
 * fields, through ReturnAgentTicketRetryCallback.
 */
package com.netease.airticket.activity;

import android.content.Intent;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.reference.NTFOrderFlightListItemEx;
import com.netease.airticket.service.NTBaseService;
import com.netease.airticket.service.NTFOrderTicketService;
import com.netease.airticket.service.param.NTFReturnTicketParam;
import com.netease.railwayticket.activity.NTESLoginActivity;

import unnamed.UserSession;

class ReturnChangeCallback implements NTBaseService.AirServiceListener<BaseResponse> {
	final AirTicketReturnResignActivity activity;

	ReturnChangeCallback(AirTicketReturnResignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestComplete(BaseResponse result) {
		if (result.isSuccess()) {
			activity.dismissLoading();
			activity.showAlert("提交成功", "代理商将在30分钟内处理申请信息，请耐心等待...", true);
		} else if (result.getRetcode() == 410) {
			Intent intent = new Intent(activity, NTESLoginActivity.class);
			activity.startActivityForResult(intent, 4096);
		} else {
			// The flight number and the merchant protocol come from the first entry of flightList,
			// so flightList must hold at least one item. The fourth argument is passed as the
			// string "1".
			NTFReturnTicketParam returnTicketParam = new NTFReturnTicketParam(
					activity.changeOrderId,
					activity.changeItemIds,
					((NTFOrderFlightListItemEx) activity.flightList.get(0)).getOrderFlightInfo().getAirNo(),
					"1",
					((NTFOrderFlightListItemEx) activity.flightList.get(0)).getOrder().getMerchantProtocol(),
					activity.returnReasonId,
					UserSession.getInstance().getAccount(),
					UserSession.getInstance().getToken(), activity.reasonDetail);
			NTFOrderTicketService.getInstance().returnTicket(returnTicketParam, new ReturnAgentTicketRetryCallback(this));
		}
	}
}
