/*
 * Moves the city list of AirSpecialTicketActivity to the row for the sidebar key that was touched.
 */
package com.netease.airticket.activity;

import com.netease.railwayticket.view.StSearchBar;

class AirSpecialTicketSideBarListener implements StSearchBar.SearchBarTouchListener {

	final AirSpecialTicketActivity activity;
	
	AirSpecialTicketSideBarListener(AirSpecialTicketActivity ac){
		activity = ac;
	}
	
	@Override
	public void onTouch(String words) {
		// The keys 当, 历 and 热 select fixed rows 1, 2 and 3. Letter positions from cityAdapter are
		// shifted by 4, so position 0 selects row 4, and -1 means no match and is ignored.
		if("当".equals(words)){
			activity.cityListView.scrollTo(0, 0);
			activity.cityListView.setSelection(1);
		}else if("历".equals(words)){
			activity.cityListView.setSelection(2);
		}else if("热".equals(words)){
			activity.cityListView.setSelection(3);
		}else if(activity.cityAdapter != null){
			int position = activity.cityAdapter.getPositionForLetter(words);
			if( position != -1 )
				activity.cityListView.setSelection(position+4);
		}
	}

}
