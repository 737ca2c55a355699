/*
 * Moves focus in SelectCouponActivity by message code. What 0 focuses the exchange dialog's code
 * field and opens the input method; any other value focuses the coupon list and hides the
 * keyboard.
 */
package com.netease.railwayticket.activity;

import android.os.Handler;
import android.os.Message;

class CouponListHandler extends Handler
{
    final SelectCouponActivity activity;

    CouponListHandler(SelectCouponActivity selectcouponactivity)
    {
        super();
        activity = selectcouponactivity;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        if(message.what == 0)
        {
            activity.exchangeDialog.codeInput.requestFocus();
            activity.openInputMethod(activity.exchangeDialog.codeInput);
        } else
        {
            activity.couponListView.requestFocus();
            // Hides the keyboard with the code field's window token, the field that the what 0
            // branch opened it on.
            activity.hideKeyboard(activity.exchangeDialog.codeInput.getWindowToken());
        }
    }
}
