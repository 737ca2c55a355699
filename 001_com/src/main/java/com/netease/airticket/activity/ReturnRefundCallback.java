/*
 * Handles the result of a refund submission and chooses one of three paths. On success it hides
 * the loading indicator and shows a confirmation alert. On retcode 410 it opens the login screen.
 * On any other failure it rebuilds the request from the activity's stored refund fields and the
 * current session and submits it again.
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

class ReturnRefundCallback implements NTBaseService.AirServiceListener<BaseResponse> {
	final AirTicketReturnResignActivity activity;

	ReturnRefundCallback(AirTicketReturnResignActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestComplete(BaseResponse result) {
		if (result.isSuccess()) {
			activity.dismissLoading();
			activity.showAlert("提交成功", "我们将在30分钟内处理您的退票申请，请耐心等待...", true);
		} else if (result.getRetcode() == 410) {
			Intent intent = new Intent(activity, NTESLoginActivity.class);
			// Request code 4096 is what the activity sees in onActivityResult when the login
			// screen returns. The loading indicator stays up on this path and on the resubmit
			// path.
			activity.startActivityForResult(intent, 4096);
		} else {
			// The rebuilt request reads the account and token from UserSession at this moment, so
			// a session renewed since the first attempt is used. flightList must hold at least one
			// item, because get(0) supplies the flight number and protocol.
			NTFReturnTicketParam returnTicketParam = new NTFReturnTicketParam(
					activity.refundOrderId,
					activity.refundItemIds,
					((NTFOrderFlightListItemEx) activity.flightList.get(0)).getOrderFlightInfo().getAirNo(),
					"1",
					((NTFOrderFlightListItemEx) activity.flightList.get(0)).getOrder().getMerchantProtocol(),
					activity.returnReasonId,
					UserSession.getInstance().getAccount(),
					UserSession.getInstance().getToken(), activity.reasonDetail);
			// The retry gets its own callback, which wraps this one, so its result does not come
			// back through this method.
			NTFOrderTicketService.getInstance().returnTicket(returnTicketParam, new ReturnTicketRetryCallback(this));
		}
	}
}
