/*
 * Orders NTFTicketRef items by display price, ascending or descending, and marks both compared
 * tickets as sorted by price rather than by duration or time.
 */
package com.netease.airticket.activity;

import com.netease.airticket.model.reference.NTFTicketRef;

import java.util.Comparator;

// ================================================================
// PriceSortComparator - 价格排序比较器
// ================================================================
/**
 * 机票价格比较器
 */
class PriceSortComparator implements Comparator {
	private final boolean ascending;
	final AirStationResutlActivity AirStationResutlActivity;

	/**
	 * 
	 * @param ascending
	 *            若为true,表示升序
	 */
	public PriceSortComparator(AirStationResutlActivity AirStationResutlActivity, boolean ascending) {
		this.AirStationResutlActivity = AirStationResutlActivity;
		this.ascending = ascending;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByPrice((NTFTicketRef) lhs, (NTFTicketRef) rhs);
	}

	public int compareByPrice(NTFTicketRef t1, NTFTicketRef t2) {
		// Unlike the departure-time comparator there is no null guard: both tickets and both
		// display prices must be non-null, or a NullPointerException follows.
		t1.setSortprice(true);
		t2.setSortprice(true);

		t1.setSortdur(false);
		t2.setSortdur(false);

		t1.setSorttime(false);
		t2.setSorttime(false);
		Float f1 = t1.getDisplayPrice();
		Float f2 = t2.getDisplayPrice();
		if (ascending) {
			// Float.compareTo orders numerically, e.g. 450.0 sorts before 980.0 when ascending;
			// the negation flips the order for descending.
			return f1.compareTo(f2);
		} else {
			return -f1.compareTo(f2);
		}
	}

}
