/*
 * Handles a click in the back-confirmation dialog. On a payment page it records a back-button
 * event with both event trackers and opens the order list for the product type; on any other page
 * it just finishes the activity.
 */
package com.netease.railwayticket.activity;

import android.content.DialogInterface;

import com.netease.railwayticket.context.AppContext;
import com.netease.tech.analysis.MobileAnalysis;

class SubTabPayBackDialogListener implements android.content.DialogInterface.OnClickListener {
    private final SubTabWebViewActivity activity;

    SubTabPayBackDialogListener(SubTabWebViewActivity subTabWebViewActivity) {
        activity = subTabWebViewActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (activity.isPayPage) {
            AppContext.getInstance().getEventWatcher().addEvent("pay_back_button");
            MobileAnalysis.getInstance().addEvent("pay_back_button", "");
            // Maps the product code to a list index: 2001 gives 2, 2000 gives 1, and any other
            // code gives 0.
            if (activity.payProduct == 2001) {
                activity.openOrderList(2);
            } else if (activity.payProduct == 2000) {
                activity.openOrderList(1);
            } else {
                activity.openOrderList(0);
            }
        } else {
            activity.finish();
        }
    }
}
