/*
 * Handles the choice of a payment method in the order detail dialog. The tapped index is stored as
 * selectedPayIndex. A logged-out user is sent to the login screen. For a logged-in user, a pay
 * request goes out with the matching channel code and the gorder id of orderItem, and
 * PayResponseListener handles the reply.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.netease.airticket.service.NTFOrderTicketService;
import com.netease.airticket.service.param.NTFPayParam;
import com.netease.railwayticket.activity.NTESLoginActivity;
import com.netease.railwayticket.context.AppContext;

import unnamed.AccountSession;

class PayOptionClickListener implements DialogInterface.OnClickListener {
    final AirOrderDetailActivity activity;

    PayOptionClickListener(AirOrderDetailActivity airOrderDetailActivity) {
        this.activity = airOrderDetailActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface arg0, int arg1) {
        // Stored before the login check, so the index is kept even when the user is redirected to
        // log in.
        this.activity.selectedPayIndex = arg1;
        if (!AppContext.getInstance().isLoggedIn()) {
            Intent intent = new Intent(this.activity, NTESLoginActivity.class);
            this.activity.startActivity(intent);
            return;
        }
        String payChannel = "";
        // Index 2, and any index outside 0 to 2, leaves the channel as the empty string.
        switch (this.activity.selectedPayIndex) {
            case 0:
                payChannel = "0072app";
                break;
            case 1:
                payChannel = "0072";
                break;
            case 2:
                payChannel = "";
                break;
        }
        this.activity.showDefaultLoading();
        NTFPayParam param = new NTFPayParam(this.activity.orderItem.getGorder().getId(), payChannel, AccountSession.getInstance().getAccountId(), AccountSession.getInstance().getToken(), this.activity.emptyText);
        NTFOrderTicketService.getInstance().pay(param, new PayResponseListener(this));
    }
}
