/*
 * Handles the positive button: it calls the builder's positive listener with the dialog and 1,
 * then dismisses the dialog if it is still showing.
 */
package com.netease.airticket.view;

import android.view.View;

/**
 * Positive
 *
 */
class PositiveClickListener implements View.OnClickListener {
	final InsuranceDialog dialog;

    PositiveClickListener(InsuranceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.builder.getPositiveListener().onClick(dialog, 1);
        if (dialog.isShowing())
            dialog.dismiss();
    }
}
