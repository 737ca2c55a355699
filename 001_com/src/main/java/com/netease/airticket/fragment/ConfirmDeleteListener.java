/*
 * Handles the user confirming a delete dialog. If the fragment's activity exists and is not
 * finishing, it shows the activity's progress indicator. It then asks the ticket service to delete
 * the item's order by id, using the session account and token. The service reply goes to a
 * DeleteOrderListener, which reaches the fragment and item through this listener.
 */
package com.netease.airticket.fragment;

import android.content.DialogInterface;

import com.netease.airticket.activity.AirOrderListActivity;
import com.netease.airticket.model.reference.NTFOrderListItemEx;
import com.netease.airticket.service.NTFOrderTicketService;

import unnamed.UserSession;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    final AirOrderFragment fragment;
    final NTFOrderListItemEx item;

    ConfirmDeleteListener(AirOrderFragment fragment, NTFOrderListItemEx item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The null and finishing checks keep the cast and progress call away from a detached or
        // closing activity.
        if (fragment.getActivity() != null
                && !fragment.getActivity().isFinishing())
            ((AirOrderListActivity) fragment.getActivity()).showProgress();

        NTFOrderTicketService.getInstance()
                .deleteOrder(UserSession.getInstance().getAccount(),
                        UserSession.getInstance().getToken(),
                        item.getGorder().getId(),
                        new DeleteOrderListener(this));
    }
}
