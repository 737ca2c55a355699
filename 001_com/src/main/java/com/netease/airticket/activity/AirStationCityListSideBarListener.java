/*
 * Moves the city list of AirStationCityListActivity to the row for the sidebar key that was
 * touched.
 */
package com.netease.airticket.activity;

import com.netease.railwayticket.view.StSearchBar;

class AirStationCityListSideBarListener implements StSearchBar.SearchBarTouchListener {

	final AirStationCityListActivity activity;
	
	AirStationCityListSideBarListener(AirStationCityListActivity ac){
		activity = ac;
	}
	
	@Override
	public void onTouch(String words) {
		// The keys 当, 历 and 热 select fixed rows 0, 1 and 2. Positions from cityIndexer are shifted
		// by 3, so position 0 selects row 3, and -1 means no match and is ignored.
		if("当".equals(words)){
			activity.cityListView.scrollTo(0, 0);
			activity.cityListView.setSelection(0);
		}else if("历".equals(words)){
			activity.cityListView.setSelection(1);
		}else if("热".equals(words)){
			activity.cityListView.setSelection(2);
		}else if(activity.cityIndexer != null){
			int position = activity.cityIndexer.getPosition(words);
			if( position != -1 )
				activity.cityListView.setSelection(position+3);
		}
	}

}
