/*
 * Routes a click in the order item menu: index 0 asks the fragment to confirm deleting the bound
 * order, and every other index is ignored.
 */
package com.netease.airticket.fragment;

import android.content.DialogInterface;

import com.netease.airticket.model.reference.NTFOrderListItemEx;

class DeleteItemListener implements DialogInterface.OnClickListener {
    final AirOrderFragment fragment;
    /**
     * The order this menu was opened for; it is passed on unchanged to showDeleteConfirm.
     */
    final NTFOrderListItemEx item;

    DeleteItemListener(AirOrderFragment fragment, NTFOrderListItemEx item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                fragment.showDeleteConfirm(item);
                break;
            default:
                break;
        }
    }
}
