package com.netease.airticket.activity;

import android.content.DialogInterface;

import com.netease.airticket.model.reference.NTFContactRef;

/**
 * Negative button of the warning: leaves insurance off for that passenger at the full seat price.
 */
class InsuranceNoListener implements DialogInterface.OnClickListener {

    final int index;

    final InsuranceMultiChoiceListener parent;

    InsuranceNoListener(InsuranceMultiChoiceListener insuranceMultiChoiceListener, int i) {
        this.parent = insuranceMultiChoiceListener;
        this.index = i;
    }

    public void onClick(DialogInterface dialog, int which) {
        ((NTFContactRef) this.parent.activity.contactRefs.get(this.index)).setBuyInsuranceChecked(false);
        this.parent.activity.updateInsuranceFee();
        if (this.parent.activity.contactRefs.size() == 1) {
            // With one passenger, index 0 is that passenger, so insuranceChecks is set to match
            // before the dialog closes.
            this.parent.activity.insuranceChecks[0] = false;
            if (this.parent.activity.insuranceDialog != null) {
                this.parent.activity.insuranceDialog.dismiss();
            }
            this.parent.activity.insuranceSelections.clear();
            this.parent.activity.updateSummary();
        }
    }
}
