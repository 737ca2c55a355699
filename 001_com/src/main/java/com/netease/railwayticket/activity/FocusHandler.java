package com.netease.railwayticket.activity;

import android.os.Handler;
import android.os.Message;

class FocusHandler extends Handler
{
    final SelectCouponActivity activity;

    FocusHandler(SelectCouponActivity selectcouponactivity)
    {
        super();
        activity = selectcouponactivity;
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        // A what of 0 focuses the code field and opens the keyboard; any other value moves focus
        // away and hides it.
        if(message.what == 0)
        {
            activity.redeemDialog.codeInput.requestFocus();
            activity.openInputMethod(activity.redeemDialog.codeInput);
        } else
        {
            activity.focusHolder.requestFocus();
            activity.hideKeyboard(activity.redeemDialog.codeInput.getWindowToken());
        }
    }
}
