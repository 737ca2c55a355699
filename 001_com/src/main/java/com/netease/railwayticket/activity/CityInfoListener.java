/*
 * Receives the airport city-list response for MainActivity2. When the list is present and
 * non-empty, it stores the data in the AppContext singleton, records its version under
 * "airstationversion" in Analytics, sorts the stored list with PyCodeComparator and persists it. A
 * failed response or an empty list leaves the cached page as it was.
 */
package com.netease.railwayticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService.AirServiceListener;
import com.netease.airticket.service.response.NTFQueryCityInfoResponse;
import com.netease.railwayticket.context.AppContext;
import com.netease.railwayticket.context.PyCodeComparator;

import java.util.Collections;

import unnamed.Analytics;

class CityInfoListener implements AirServiceListener {
	final MainActivity2 activity;

	CityInfoListener(MainActivity2 activity) {
		this.activity = activity;
	}

	@Override
	public void onRequestComplete(BaseResponse response) {
		// The cast expects a city-info response; any other response type throws
		// ClassCastException.
		saveCityInfo((NTFQueryCityInfoResponse) response);
	}

	/**
	 * 保存字段
	 * */
	public void saveCityInfo(NTFQueryCityInfoResponse response) {
		if (response.isSuccess() && response.getData() != null
				&& response.getData().getCityList() != null
				&& !response.getData().getCityList().isEmpty()) {
			AppContext.getInstance().setAirportCityPage(response.getData());
			Analytics.getInstance().put("airstationversion",
					response.getData().getVersion());
			// The sort runs on the list AppContext now holds, before saveAirportCityPage, so the
			// persisted copy is already sorted.
			Collections.sort(AppContext.getInstance().getAirportCityPage()
					.getCityList(), new PyCodeComparator());
			AppContext.getInstance().saveAirportCityPage();
		}
	}
}
