/*
 * Wraps an order item with a checked flag, false by default; NTFOrderFlightListItemEx uses these
 * wrappers as the elements of its list.
 */
package com.netease.airticket.model.reference;

import com.netease.airticket.model.NTFOrderItem;

import java.io.Serializable;

public class NTFOrderItemRef implements Serializable {

	private NTFOrderItem orderItem;
	private boolean isChecked = false;

	public NTFOrderItemRef(NTFOrderItem item) {
		this.orderItem = item;
	}

	public NTFOrderItem getOrderItem() {
		return orderItem;
	}

	public void setOrderItem(NTFOrderItem orderItem) {
		this.orderItem = orderItem;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

}
