package com.netease.airticket.activity;

import android.content.DialogInterface;

import com.netease.airticket.model.NTFReturnReason;

class ReturnReasonSelectListener implements DialogInterface.OnClickListener {
	final AirTicketReturnResignActivity activity;

	ReturnReasonSelectListener(AirTicketReturnResignActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// which indexes reasonTexts and reasonList alike. The label may show replaced wording,
		// while the detail gets the raw text.
		activity.text_reason.setText(activity.reasonTexts[which]);
		activity.edittext_reason_detail
				.setText(((NTFReturnReason) activity.reasonList.get(which))
						.getWhyText());
		activity.selectedReason = which;
	}
}
