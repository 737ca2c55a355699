/*
 * Applies a location fix to AirSpecialTicketActivity. It stores the city name, or a failure text
 * when there is none, as the current city, then sets the column count of the second city grid to
 * fit it.
 */
package com.netease.airticket.activity;

import com.baidu.location.BDLocation;
import com.common.util.CommonUtil;

class AirSpecialTicketLocationTask implements Runnable {

	final BDLocation location;
	final AirSpecialTicketActivity activity;
	
	AirSpecialTicketLocationTask(AirSpecialTicketActivity ac, BDLocation l){
		activity = ac;
		location = l;
	}
	
	@Override
	public void run() {
        String city = ""; 

        if(CommonUtil.isNotEmpty(location)){
            if(CommonUtil.isNotEmpty(location.getCity())){
            	// Every 市 in the name is removed, so 杭州市 becomes 杭州.
            	city = location.getCity().replaceAll("市", "");
            }
        }
        if(CommonUtil.isNotEmpty(city)){
        	activity.currentCityName = city;
        }else{
        	activity.currentCityName = "定位失败,请检查设置后点击重试";
        }
        activity.currentCity.setCityName(activity.currentCityName);
        
        // Texts containing 定位 or 正在获取 get a single full-width column, and a city name gets three
        // columns.
        if(activity.currentCityName.contains("定位") || activity.currentCityName.contains("正在获取")){
        	activity.cityGrids[1].setNumColumns(1);
        }else{
        	activity.cityGrids[1].setNumColumns(3);
        }
        if( activity.gridAdapters[1] != null )
        	activity.gridAdapters[1].notifyDataSetChanged();
	}

}
