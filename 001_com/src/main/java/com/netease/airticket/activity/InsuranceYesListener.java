/*
 * Positive button of the discount prompt. It restores insurance for the passenger at index and
 * re-syncs the still-open dialog, whose box had already been shown cleared.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

import com.netease.airticket.model.reference.NTFContactRef;

class InsuranceYesListener implements DialogInterface.OnClickListener {

    final int index;

    final InsuranceCheckListener parent;

    InsuranceYesListener(InsuranceCheckListener insuranceMultiChoiceListener, int i) {
        this.parent = insuranceMultiChoiceListener;
        this.index = i;
    }

    public void onClick(DialogInterface dialog, int which) {
        ((NTFContactRef) this.parent.activity.passengers.get(this.index)).setBuyInsuranceChecked(true);
        // Rebuilds selected from every passenger so the dialog's checks match the model; selected
        // must be at least as long as passengers.
        for (int i = 0; i < this.parent.activity.passengers.size(); i++) {
            this.parent.selected[i] = ((NTFContactRef) this.parent.activity.passengers.get(i)).isBuyInsuranceChecked();
        }
        this.parent.previous[this.index] = true;
        // refreshInsuranceInfo runs only when the dialog exists, unlike in InsuranceNoListener,
        // where it always runs.
        if (this.parent.activity.insuranceDialog != null) {
            this.parent.activity.insuranceDialog.setCheckedItems(this.parent.selected);
            this.parent.activity.insuranceDialog.refresh();
            this.parent.activity.refreshInsuranceInfo();
        }
        // A single passenger closes the dialog, empties passengerNames and recalculates the price,
        // as the negative button does.
        if (this.parent.activity.passengers.size() == 1) {
            if (this.parent.activity.insuranceDialog != null) {
                this.parent.activity.insuranceDialog.dismiss();
            }
            this.parent.activity.passengerNames.clear();
            this.parent.activity.refreshPriceByInsurance();
        }
    }
}
