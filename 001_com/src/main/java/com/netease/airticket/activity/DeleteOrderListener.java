/*
 * Dialog button handler that deletes the activity's current order on the server, with loading
 * shown until DeleteOrderCallback dismisses it.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

import com.netease.airticket.service.NTFOrderTicketService;

import unnamed.AccountSession;

class DeleteOrderListener implements android.content.DialogInterface.OnClickListener {

    final AirSetOrderActivity activity;

    DeleteOrderListener(AirSetOrderActivity airSetOrderActivity) {
        this.activity = airSetOrderActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.showLoading();
        // Account id and token come from the AccountSession singleton, and the callback holds this
        // listener to reach the activity.
        NTFOrderTicketService.getInstance().deleteOrder(AccountSession.getInstance().getAccountId(), AccountSession.getInstance().getToken(), this.activity.orderId, new DeleteOrderCallback(this));
    }
}
