/*
 * Dialog button listener that starts cancelling the shown order. It shows the loading indicator,
 * then sends the account, the token and the gorder id of the activity's orderEntry to the ticket
 * service. A CancelOrderResponseListener built around this listener takes the reply.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

import com.netease.airticket.service.NTFOrderTicketService;

import unnamed.UserSession;

class CancelOrderClickListener implements DialogInterface.OnClickListener {
    final AirOrderDetailActivity activity;

    CancelOrderClickListener(AirOrderDetailActivity airOrderDetailActivity) {
        this.activity = airOrderDetailActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface arg0, int arg1) {
        this.activity.showDefaultLoading();
        NTFOrderTicketService service = NTFOrderTicketService.getInstance();
        service.cancelOrder(UserSession.getInstance().getAccount(), UserSession.getInstance().getToken(), this.activity.orderEntry.getGorder().getId(), new CancelOrderResponseListener(this));
    }
}
