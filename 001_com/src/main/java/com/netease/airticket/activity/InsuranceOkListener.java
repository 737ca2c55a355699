/*
 * Applies the insurance choices picked in a dialog. It copies checks into the activity's
 * insuranceChecks, clears passengerNames, then refreshes the insurance text and the price.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

class InsuranceOkListener implements DialogInterface.OnClickListener {

    final AirSetOrderActivity activity;

    final boolean[] checks;

    InsuranceOkListener(AirSetOrderActivity airSetOrderActivity, boolean[] zArr) {
        this.activity = airSetOrderActivity;
        this.checks = zArr;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Index i of checks is written to index i of insuranceChecks, so insuranceChecks needs at
        // least checks.length entries.
        for (int i = 0; i < this.checks.length; i++) {
            boolean value = this.checks[i];
            this.activity.insuranceChecks[i] = value;
        }
        this.activity.passengerNames.clear();
        this.activity.refreshInsuranceInfo();
        this.activity.refreshPriceByInsurance();
    }
}
