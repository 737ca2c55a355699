/*
 * Dialog confirm handler that refreshes the contact list and then opens the add-contact screen for
 * the given contact.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.netease.airticket.model.NTFContact;

class DialogOkListener implements DialogInterface.OnClickListener {


    final AirContactManageActivity activity;
    final NTFContact contact;

    DialogOkListener(AirContactManageActivity airContactManageActivity, NTFContact contact)
    {
        this.activity = airContactManageActivity;
        this.contact = contact;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.adapter.notifyDataSetChanged();
        activity.refreshView.postInvalidate();
        Intent intent = new Intent(this.activity,AirAddContactActivity.class);
        // The contact travels in the "data" extra, and request code 17 lets the activity recognise
        // the result when the editor returns.
        intent.putExtra("data", this.contact);
        this.activity.startActivityForResult(intent, 17);
    }
}
