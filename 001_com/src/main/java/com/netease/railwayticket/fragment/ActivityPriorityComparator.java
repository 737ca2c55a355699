/*
 * Orders NTFIndexActivity objects by display priority, lowest first. compare casts both arguments
 * and delegates to comparePriority, so passing any other type throws ClassCastException.
 */
package com.netease.railwayticket.fragment;

import com.netease.airticket.model.NTFIndexActivity;

import java.util.Comparator;

class ActivityPriorityComparator implements Comparator{

	final TabIndexFragment indexFragment;

	 ActivityPriorityComparator(TabIndexFragment aIndexFragment )  {
		indexFragment = aIndexFragment;	
	 }
	
	
	@Override
	public int compare(Object p1, Object p2) {
		return comparePriority((NTFIndexActivity) p1, (NTFIndexActivity) p2);
      
	}
	
	 /**
	  * Returns -1, 0 or 1 by direct comparison; priorities 2 and 5 give -1, so 2 sorts first.
	  */
	 public int comparePriority(NTFIndexActivity o1, NTFIndexActivity o2) {
	        return o1.getDisplayPriority() < o2.getDisplayPriority() ? -1 : (o1.getDisplayPriority() == o2
	                .getDisplayPriority() ? 0 : 1);
	    }

}
