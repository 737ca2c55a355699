/*
 * Orders NTFTicketRef items by their departure-time string, ascending or descending. As a side
 * effect it marks each compared ticket as sorted by time rather than by duration or price.
 */
package com.netease.airticket.activity;

import com.netease.airticket.model.reference.NTFTicketRef;

import java.util.Comparator;

// ================================================================
// DepartTimeSortComparator - 出发时间排序比较器
// ================================================================
/**
 * 机票比较器
 */
class DepartTimeSortComparator implements Comparator {
	private final boolean ascending;
	final AirStationResutlActivity AirStationResutlActivity;

	/**
	 * 
	 * @param ascending
	 *            若为true,表示按照出发时间升序
	 */
	public DepartTimeSortComparator(AirStationResutlActivity AirStationResutlActivity, boolean ascending) {
		this.AirStationResutlActivity = AirStationResutlActivity;
		this.ascending = ascending;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByDepartTime((NTFTicketRef) lhs, (NTFTicketRef) rhs);
	}

	public int compareByDepartTime(NTFTicketRef t1, NTFTicketRef t2) {
		// A null ticket counts as equal to anything and leaves the flags untouched; a null
		// departure time also yields 0, but only after the flags are set.
		if (t1 == null || t2 == null) {
			return 0;
		} else {
			t1.setSorttime(true);
			t2.setSorttime(true);
			t1.setSortdur(false);
			t2.setSortdur(false);
			t2.setSortprice(false);
			t1.setSortprice(false);
			String check_in1 = t1.getTicket().getDepartTime();
			String check_in2 = t2.getTicket().getDepartTime();
			if (null == check_in1 || null == check_in2) {
				return 0;
			}
			if (ascending) {
				// Plain String order: equal-length zero-padded times compare chronologically, e.g.
				// "08:30" against "14:05" gives a negative result, so "08:30" sorts first.
				return check_in1.compareTo(check_in2);
			} else {
				return -check_in1.compareTo(check_in2);
			}
		}
	}

}
