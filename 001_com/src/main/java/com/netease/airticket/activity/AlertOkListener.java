/*
 * Confirm handler for the return or reschedule dialog of AirTicketReturnResignActivity. When
 * confirmed, it closes the activity's dialog and marks the checked order items of every flight in
 * flightList. It then hands orderListItem back and finishes.
 */
package com.netease.airticket.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.netease.airticket.model.reference.NTFOrderFlightListItemEx;
import com.netease.airticket.model.reference.NTFOrderItemRef;

class AlertOkListener implements DialogInterface.OnClickListener {
	final AirTicketReturnResignActivity activity;
	final boolean confirmed;

	AlertOkListener(AirTicketReturnResignActivity activity,
			boolean confirmed) {
		this.activity = activity;
		this.confirmed = confirmed;
	}

	public void onClick(DialogInterface dialog, int which) {
		// With confirmed false the click does nothing. Otherwise only checked items are marked:
		// refundStatus 1 for returnType 0, and exchangeStatus 1 for any other type.
		if (confirmed) {
			// The activity's dialog may be absent, so dismissal is guarded.
			if (activity.dialog != null) {
				activity.dialog.dismiss();
			}
			Intent intent = new Intent();
			if (activity.resignType == 0) {
				// Each flightList element is cast to NTFOrderFlightListItemEx; any other type
				// throws ClassCastException here.
				for (Object flightItem : activity.flightList) {
					for (NTFOrderItemRef orderItemRef : ((NTFOrderFlightListItemEx) flightItem)
							.getOrderItemRefList()) {
						if (orderItemRef.isChecked()) {
							orderItemRef.getOrderItem().setRefundStatus(1);
						}
					}
				}
			} else {
				for (Object flightItem : activity.flightList) {
					for (NTFOrderItemRef orderItemRef : ((NTFOrderFlightListItemEx) flightItem)
							.getOrderItemRefList()) {
						if (orderItemRef.isChecked()) {
							orderItemRef.getOrderItem().setExchangeStatus(1);
						}
					}
				}
			}
			// -1 is RESULT_OK. The caller receives orderEntry under "airorderEntryupdate".
			intent.putExtra("airorderEntryupdate", activity.orderListItem);
			// The result is set before finish so the caller receives it.
			activity.setResult(-1, intent);
			activity.finish();
		}
	}
}
