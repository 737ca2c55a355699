/*
 * Handles the pick in the pay-channel dialog: it stores the index on the adapter and sends a user
 * who is not logged in to the login screen. Otherwise it maps the index to a pay-type string,
 * shows progress, and asks the order service to pay for the order at the listener's row position.
 * The reply goes to PayResponseListener, which hides the progress and dispatches the payment.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.netease.airticket.model.reference.NTFOrderListItemEx;
import com.netease.airticket.service.NTFOrderTicketService;
import com.netease.airticket.service.param.NTFPayParam;
import com.netease.railwayticket.activity.BaseActivity;
import com.netease.railwayticket.activity.NTESLoginActivity;
import com.netease.railwayticket.context.AppContext;

class PayChannelDialogListener implements DialogInterface.OnClickListener {
	final PayOptionClickListener parent;

	PayChannelDialogListener(PayOptionClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int selection) {

		parent.adapter.selectedPayChannel = selection;
		// The selection is stored before this check, but no payment starts; the user has to tap
		// again after logging in.
		if(!AppContext.getInstance().isLoggedIn()){
			Intent intent = new Intent(parent.adapter.context,NTESLoginActivity.class);
			parent.adapter.context.startActivity(intent);
			return;
		}
		String payType = "";
		// Channel 2 and any unknown index send an empty pay type.
		switch (parent.adapter.selectedPayChannel) {
			case 0:
				payType = "0072app";
				break;
			case 1:
				payType = "0072";
				break;
			case 2:
				payType = "";
				break;
			default:
				break;
		}
		((BaseActivity) parent.adapter.context).showProgress();
		// Read by position when the dialog item is clicked, not when the row was bound.
		final NTFOrderListItemEx order = parent.adapter.orderItems.get(parent.position);
		NTFPayParam payParam = new NTFPayParam(order.getGorder().getId(), payType, UserSession.getInstance().getAccount(), UserSession.getInstance().getToken(), parent.adapter.payExtra);
		NTFOrderTicketService.getInstance().pay(payParam,new PayResponseListener(this,order));
	}
}
