/*
 * Negative button of the discount prompt. It confirms that the passenger at index has no insurance
 * and refreshes the insurance info.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

import com.netease.airticket.model.reference.NTFContactRef;

class InsuranceNoListener implements DialogInterface.OnClickListener {

    final int index;

    final InsuranceCheckListener parent;

    InsuranceNoListener(InsuranceCheckListener insuranceMultiChoiceListener, int i) {
        this.parent = insuranceMultiChoiceListener;
        this.index = i;
    }

    public void onClick(DialogInterface dialog, int which) {
        ((NTFContactRef) this.parent.activity.passengers.get(this.index)).setBuyInsuranceChecked(false);
        this.parent.activity.refreshInsuranceInfo();
        // With one passenger, the choice ends the insurance dialog: its only check is cleared, the
        // dialog is closed, passengerNames is emptied and the price is recalculated. With more
        // passengers the dialog stays open.
        if (this.parent.activity.passengers.size() == 1) {
            this.parent.activity.insuranceChecks[0] = false;
            if (this.parent.activity.insuranceDialog != null) {
                this.parent.activity.insuranceDialog.dismiss();
            }
            this.parent.activity.passengerNames.clear();
            this.parent.activity.refreshPriceByInsurance();
        }
    }
}
