/*
 * Handles the Alipay verification answer for one order shown by OrderListAdapter. A successful
 * response whose retdesc is SUCCESS shows a success toast, sets status 6 on the order of every
 * flight in the item and refreshes the list. A failed response shows its retdesc as a toast.
 */
package unnamed;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;
import com.netease.airticket.model.NTFOrderFlightListItem;
import com.netease.airticket.model.NTFOrderListItem;
import com.netease.railwayticket.activity.BaseActivity;
import com.netease.railwayticket.request.VerifyAlipayRequest.VerifyAlipayResponse;

class AlipayVerifyListener implements RequestListener {

    final OrderListAdapter adapter;
    final NTFOrderListItem order;

    AlipayVerifyListener(OrderListAdapter adapter, NTFOrderListItem order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onRequestComplete(BaseResponse response) {

        if (response.isSuccess()) {

            // Any exception in this block, including a failed cast of the response, is caught and
            // ignored with no message shown.
            try {
                VerifyAlipayResponse verifyAlipayResponse = (VerifyAlipayResponse) response;
                // A successful response with any other retdesc changes nothing and shows nothing.
                if (verifyAlipayResponse != null && verifyAlipayResponse.getRetdesc().equals("SUCCESS")) {
                    ((BaseActivity) adapter.context).showToast("支付成功");
                    for (NTFOrderFlightListItem flight : this.order.getOrderFlightList()) {
                        flight.getOrder().setOrderStatus(6);
                    }
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {

            }
        } else {
            ((BaseActivity) adapter.context).showToast(response.getRetdesc());
        }

    }

}
