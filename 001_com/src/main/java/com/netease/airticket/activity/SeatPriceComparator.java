/*
 * Orders NTFSeat objects by getSeatPrice, ascending or descending as the constructor flag says.
 */
package com.netease.airticket.activity;

import com.netease.airticket.model.NTFSeat;

import java.util.Comparator;

class SeatPriceComparator implements Comparator {

    final AirSelectSeatActivity activity;

    private final boolean ascending;

    public SeatPriceComparator(AirSelectSeatActivity airSelectSeatActivity, boolean z) {
        this.activity = airSelectSeatActivity;
        this.ascending = z;
    }

    public int compare(Object lhs, Object rhs) {
        return compareByPrice((NTFSeat) lhs, (NTFSeat) rhs);
    }

    public int compareByPrice(NTFSeat obj1, NTFSeat obj2) {
        if (this.ascending) {
            return Float.valueOf(obj1.getSeatPrice()).compareTo(Float.valueOf(obj2.getSeatPrice()));
        }
        // Negating the comparison reverses the order. For prices 800 and 1200, the result is
        // negative when ascending and positive when descending.
        return -Float.valueOf(obj1.getSeatPrice()).compareTo(Float.valueOf(obj2.getSeatPrice()));
    }
}
