/*
 * Drives the once-a-second payment countdown on the order detail screen. It reads the order status
 * of the first flight and the timeleft of the gorder reference. While time remains, it shows the
 * time in the notice and on the pay button, decrements timeleft by one and reposts itself on the
 * activity handler after 1000 ms. The loop stops when timeleft reaches zero or when the status is
 * anything other than 0 or 9.
 */
package com.netease.airticket.activity;

import android.text.Html;

import com.netease.airticket.model.NTFOrderFlightListItem;
import com.netease.railwayticket.context.AppContext;

class CountdownRunnable implements Runnable {
    final AirOrderDetailActivity activity;

    CountdownRunnable(AirOrderDetailActivity airOrderDetailActivity) {
        this.activity = airOrderDetailActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        NTFOrderFlightListItem item = this.activity.orderEntry.getOrderFlightList().get(0);
        int state = item.getOrder().getOrderStatus();
        switch (state) {
            case 0:
            case 9:
                if (this.activity.orderEntry.getGorderRef().getTimeleft() > 0) {
                    // Splits the seconds into minutes and a remainder. For example, timeleft 125
                    // gives mins 2 and seconds 5, which format as "02:05".
                    int mins = this.activity.orderEntry.getGorderRef().getTimeleft() / 60;
                    int seconds = this.activity.orderEntry.getGorderRef().getTimeleft() - (mins * 60);
                    String t = String.format(AppContext.locale, "%02d:%02d", Integer.valueOf(mins), Integer.valueOf(seconds));
                    this.activity.text_time_remain.setVisibility(0);
                    this.activity.text_time_remain.setText(Html.fromHtml("提交成功，请在 <font color=\"#ff6530\">" + t + "</font> 内完成订单支付，逾期订单将自动取消。"));
                    this.activity.text_money_return.setVisibility(8);
                    this.activity.btn_set_order.setText(String.valueOf(t) + "立即支付");
                    this.activity.orderEntry.getGorderRef().setTimeleft(this.activity.orderEntry.getGorderRef().getTimeleft() - 1);
                    this.activity.handler.postDelayed(this, 1000L);
                    return;
                }
                // Time has run out, so the notice is hidden and the passenger list is rebound, and
                // no further post is made.
                this.activity.text_time_remain.setVisibility(8);
                this.activity.bindPassengerList();
                return;
            case 4:
            case 41:
                this.activity.text_time_remain.setVisibility(8);
                return;
            default:
                this.activity.text_time_remain.setVisibility(8);
                return;
        }
    }
}
