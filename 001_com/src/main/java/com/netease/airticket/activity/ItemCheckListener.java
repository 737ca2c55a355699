/*
 * Keeps one order item's checked flag in step with its checkbox on the return-and-reschedule
 * screen. Each change of the box writes isChecked into the NTFOrderItemRef that this listener
 * holds for that item.
 */
package com.netease.airticket.activity;

import android.widget.CompoundButton;

import com.netease.airticket.model.reference.NTFOrderItemRef;

class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AirTicketReturnResignActivity activity;
	final NTFOrderItemRef orderItemRef;

	ItemCheckListener(AirTicketReturnResignActivity activity,
			NTFOrderItemRef orderItemRef) {
		this.activity = activity;
		this.orderItemRef = orderItemRef;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.orderItemRef.setChecked(isChecked);
	}
}
