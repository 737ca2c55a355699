/*
 * Click listener bound to one contact on the order screen that opens AirAddContactActivity for
 * that contact.
 */
package com.netease.airticket.activity;

import android.content.Intent;
import android.view.View;

import com.netease.airticket.model.NTFContact;

class PassengerClickListener implements View.OnClickListener {

    final NTFContact contact;

    final AirSetOrderActivity activity;

    PassengerClickListener(AirSetOrderActivity airSetOrderActivity, NTFContact nTFContact) {
        this.activity = airSetOrderActivity;
        this.contact = nTFContact;
    }

    /**
     * Opens the contact editor with this contact; the edited result returns under request code 81.
     */
    public void onClick(View v) {
        // Request code 81 differs from the 17 that OrderHandler uses for the contact picker on the
        // same activity, so the two returns can be told apart.
        Intent intent = new Intent(this.activity, AirAddContactActivity.class);
        intent.putExtra("data", this.contact);
        this.activity.startActivityForResult(intent, 81);
    }
}
