/*
 * Handles ticking or clearing a passenger row in the insurance multi-choice dialog by storing the
 * choice on that passenger and refreshing the insurance info. When a box is cleared while the
 * package discount applies, it shows a one-time prompt that cannot be cancelled. The prompt's two
 * buttons, InsuranceYesListener and InsuranceNoListener, get this listener and the row index so
 * they can restore or confirm the change.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

import com.netease.airticket.model.reference.NTFContactRef;
import com.netease.railwayticket.context.AppContext;
import com.netease.railwayticket.view.AlertDialog;

class InsuranceCheckListener implements DialogInterface.OnMultiChoiceClickListener {

    /**
     * Filled by InsuranceYesListener with every passenger's current checked state and then handed
     * to the dialog as its check marks.
     */
    final boolean[] selected;

    final AirSetOrderActivity activity;

    /**
     * InsuranceYesListener sets the entry at the row index to true when insurance is restored.
     */
    final boolean[] previous;

    InsuranceCheckListener(AirSetOrderActivity airSetOrderActivity, boolean[] zArr, boolean[] zArr2) {
        this.activity = airSetOrderActivity;
        this.selected = zArr;
        this.previous = zArr2;
    }

    public void onClick(DialogInterface dialog, int index, boolean checked) {
        // index is the dialog row and is used directly as the position in passengers, so both
        // must list passengers in the same order.
        NTFContactRef selectedRef = (NTFContactRef) this.activity.passengers.get(index);
        selectedRef.setBuyInsuranceChecked(checked);
        this.activity.refreshInsuranceInfo();
        // Unchecking insurance loses the package discount: warn once
        if (!checked && !this.activity.insuranceHintShown && this.activity.insurancePreferential == 1 && this.activity.preferentialAmount > 0.0f) {
            // The flag is set before the prompt is built, so it is set even when the prompt is not
            // shown below.
            this.activity.insuranceHintShown = true;
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.activity);
            // Example: seat price 1200 and preferentialAmount 50 give a current discount of ¥50
            // and a fare change from ¥1150 to ¥1200. "%2.0f" prints no decimals.
            dialogBuilder.setMessage("购买航空意外险可享受优惠套餐价，当前优惠:" + String.format(AppContext.locale, "¥%2.0f", Float.valueOf(this.activity.preferentialAmount)) + ",取消航空意外险将不享受套餐价，票价由" + String.format(AppContext.locale, "¥%2.0f", Float.valueOf(this.activity.seat.getSeatPrice() - this.activity.preferentialAmount)) + "变动为" + String.format(AppContext.locale, "¥%2.0f", Float.valueOf(this.activity.seat.getSeatPrice())));
            dialogBuilder.setPositiveButton("购买保险", new InsuranceYesListener(this, index));
            dialogBuilder.setNegativeButton("不购买保险", new InsuranceNoListener(this, index));
            // If the activity is finishing, no prompt appears, but insuranceHintShown is already
            // true, so later clears will not prompt either.
            if (!this.activity.isFinishing()) {
                AlertDialog alertDialog = dialogBuilder.show();
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
            }
        }
    }
}
