/*
 * Applies the reason picked from a list dialog. The row position which indexes both reasonOptions
 * and returnReasons, for the label and the detail text, so both must list the reasons in the same
 * order.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;

import com.netease.airticket.model.NTFReturnReason;

class ReasonSelectListener implements DialogInterface.OnClickListener {
	final AirTicketReturnResignActivity activity;

	ReasonSelectListener(AirTicketReturnResignActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.text_reason.setText(activity.reasonOptions[which]);
		activity.edittext_reason_detail
				.setText(((NTFReturnReason) activity.returnReasons.get(which))
						.getWhyText());
		activity.selectedReasonIndex = which;
	}
}
