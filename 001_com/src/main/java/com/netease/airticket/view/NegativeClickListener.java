/*
 * Handles the negative button: it calls the builder's negative listener with the dialog and 0,
 * then dismisses the dialog if it is still showing.
 */
package com.netease.airticket.view;

import android.view.View;

/**
 * Negative
 *
 */
class NegativeClickListener implements View.OnClickListener {
	final InsuranceDialog dialog;

    NegativeClickListener(InsuranceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.builder.getNegativeListener().onClick(dialog, 0);
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
