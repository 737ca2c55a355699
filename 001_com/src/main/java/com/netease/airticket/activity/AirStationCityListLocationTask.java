/*
 * Applies a location fix to AirStationCityListActivity. It stores the city name, or a failure text
 * when there is none, as locationCity, then sets the column count of the first city grid to fit
 * it.
 */
package com.netease.airticket.activity;

import com.baidu.location.BDLocation;
import com.common.util.CommonUtil;

class AirStationCityListLocationTask implements Runnable {

	final BDLocation location;
	final AirStationCityListActivity activity;
	
	AirStationCityListLocationTask(AirStationCityListActivity ac, BDLocation l){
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
            activity.locationCity = city;  
        }else{
            activity.locationCity = "定位失败,请检查设置后点击重试";
        }
        activity.currentCity.setCityName(activity.locationCity);
        // Texts containing 定位 or 正在获取 get a single full-width column, and a city name gets three
        // columns.
        if(activity.locationCity.contains("定位") || activity.locationCity.contains("正在获取")){
            activity.cityGrids[0].setNumColumns(1);
        }else{
            activity.cityGrids[0].setNumColumns(3);
        }
        if( activity.cityGridAdapters[0] != null )
        	activity.cityGridAdapters[0].notifyDataSetChanged();
	}

}
