/*
 * Handles the result of an Alipay payment for one order. On success the result string is
 * URL-encoded as UTF-8 and passed with the order to the adapter's verifyAlipay. On failure the pay
 * status is shown as a toast.
 */
package unnamed;

import android.content.Context;

import com.alipay.android.app.pay.PayTask;
import com.netease.airticket.model.NTFOrderListItem;
import com.netease.railwayticket.activity.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class AlipayPayListener implements PayTask.OnPayListener {

    final OrderListAdapter adapter;
    final NTFOrderListItem order;

    AlipayPayListener(OrderListAdapter adapter, NTFOrderListItem order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public void onPaySuccess(Context context, String tradeNO, String payStatus, String resultInfo) {
        try {
            this.adapter.verifyAlipay(URLEncoder.encode(resultInfo, "UTF-8"), order);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Assumes the context is a BaseActivity; any other context makes the cast throw.
     */
    @Override
    public void onPayFailed(Context context, String tradeNO, String payStatus, String resultInfo) {

        ((BaseActivity) context).showToast(payStatus);

    }

}
