package com.netease.airticket.activity;

import android.content.DialogInterface;

import com.netease.airticket.model.reference.NTFContactRef;

class InsuranceCancelListener implements DialogInterface.OnClickListener {

    final AirSetOrderActivity activity;

    final boolean[] checks;

    InsuranceCancelListener(AirSetOrderActivity airSetOrderActivity, boolean[] zArr) {
        this.activity = airSetOrderActivity;
        this.checks = zArr;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.passengerNames.clear();
        // Loops over passengers, so checks needs at least one entry per passenger. Each value
        // becomes that passenger's insurance choice.
        for (int i = 0; i < this.activity.passengers.size(); i++) {
            ((NTFContactRef) this.activity.passengers.get(i)).setBuyInsuranceChecked(this.checks[i]);
        }
        this.activity.refreshInsuranceInfo();
    }
}
