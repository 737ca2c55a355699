/*
 * Receives the pay request's result and hides the progress shown before the request. It then
 * either hands the returned data to the adapter's dispatchPay along with the channel chosen
 * earlier, or shows the server's error text.
 */
package unnamed;

import com.common.async_http.BaseResponse;
import com.common.util.CommonUtil;
import com.netease.airticket.model.reference.NTFOrderListItemEx;
import com.netease.airticket.service.NTBaseService;
import com.netease.airticket.service.response.NTFPayResponse;
import com.netease.railwayticket.activity.BaseActivity;

class PayResponseListener implements NTBaseService.AirServiceListener {
	final PayChannelDialogListener parent;
	final NTFOrderListItemEx order;

	PayResponseListener(PayChannelDialogListener parent, NTFOrderListItemEx order) {
		this.parent = parent;
		this.order = order;
	}

	@Override
	public void onRequestComplete(BaseResponse baseResponse) {
		// The cast relies on the pay service delivering an NTFPayResponse to this listener.
		NTFPayResponse response = (NTFPayResponse) baseResponse;
		handleResponse(response);
	}

	public void handleResponse(NTFPayResponse response) {
		((BaseActivity) parent.parent.adapter.context).hideProgress();
		// Empty data on success gets its own message here, so dispatchPay's empty-result branch is
		// not reached from this path.
		if (response.isSuccess()) {
			if (CommonUtil.isNotEmpty(response.getData())) {
				parent.parent.adapter.dispatchPay(parent.parent.adapter.selectedPayChannel, response.getData(), order);
			} else {
				((BaseActivity) parent.parent.adapter.context).showMessage("支付地址错误，请您重新支付");
			}
		} else {
			((BaseActivity) parent.parent.adapter.context).showMessage(response.getRetdesc());
		}
	}
}
