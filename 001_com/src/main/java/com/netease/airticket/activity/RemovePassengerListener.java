/*
 * Removes a passenger when the user confirms, then refreshes the passenger views, passenger
 * counts, insurance count, total price and insurance price, in that order.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

import com.netease.airticket.model.reference.NTFContactRef;

class RemovePassengerListener implements DialogInterface.OnClickListener {

    final NTFContactRef contactRef;

    final AirSetOrderActivity activity;

    RemovePassengerListener(AirSetOrderActivity airSetOrderActivity, NTFContactRef nTFContactRef) {
        this.activity = airSetOrderActivity;
        this.contactRef = nTFContactRef;
    }

    public void onClick(DialogInterface dialog, int which) {
        for (int i = 0; i < this.activity.passengers.size(); i++) {
            NTFContactRef nTFContactRef = (NTFContactRef) this.activity.passengers.get(i);
            // A match needs equals and also the same user type, so an entry equal to contactRef
            // but of another type stays. Only the first match is removed.
            if (nTFContactRef != null && nTFContactRef.equals(this.contactRef) && nTFContactRef.getContact().getUserType().equals(this.contactRef.getContact().getUserType())) {
                this.activity.passengers.remove(i);
                break;
            }
        }
        this.activity.refreshPassengerViews();
        this.activity.countPassengers();
        this.activity.refreshInsuranceCount();
        this.activity.refreshTotalPrice();
        this.activity.refreshPriceByInsurance();
    }
}
