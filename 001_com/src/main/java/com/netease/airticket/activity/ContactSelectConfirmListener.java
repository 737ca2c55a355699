package com.netease.airticket.activity;

import android.content.DialogInterface;

import com.netease.airticket.model.reference.NTFContactRef;

class ContactSelectConfirmListener implements DialogInterface.OnClickListener {

    final AirSetOrderActivity activity;

    final boolean[] checks;

    ContactSelectConfirmListener(AirSetOrderActivity airSetOrderActivity, boolean[] zArr) {
        this.activity = airSetOrderActivity;
        this.checks = zArr;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.insuranceSelections.clear();
        // Loops over contactRefs, so checks needs at least one entry per passenger. Each value
        // becomes that passenger's insurance choice.
        for (int i = 0; i < this.activity.contactRefs.size(); i++) {
            ((NTFContactRef) this.activity.contactRefs.get(i)).setBuyInsuranceChecked(this.checks[i]);
        }
        this.activity.updateInsuranceFee();
    }
}
