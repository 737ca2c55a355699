/*
 * Receives the airport city query result. Only when it holds a non-empty city list does it make
 * that list the current AppContext city page, record its version, sort it and persist it.
 */
package com.netease.railwayticket.context;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService;
import com.netease.airticket.service.response.NTFQueryCityInfoResponse;

import java.util.Collections;

import unnamed.Analytics;

/**
 * callback of city info request
 * 
 */
class CityInfoCallback implements NTBaseService.AirServiceListener {
	final NTESTicketApp app;

	CityInfoCallback(NTESTicketApp app) {
		this.app = app;
	}

	@Override
	public void onRequestComplete(BaseResponse response) {
		handleCityInfo((NTFQueryCityInfoResponse) response);
	}

	public void handleCityInfo(NTFQueryCityInfoResponse cityInfo) {
		if (cityInfo.isSuccess() && cityInfo.getData() != null
				&& cityInfo.getData().getCityList() != null
				&& !cityInfo.getData().getCityList().isEmpty()) {
			AppContext.getInstance().setAirportCityPage(cityInfo.getData());
			Analytics.getInstance().put("airstationversion",
					cityInfo.getData().getVersion());
			// Sorting in place before saveAirportCityPage means both the in-memory list and the
			// stored JSON are ordered by pinyin code.
			Collections.sort(AppContext.getInstance().getAirportCityPage()
					.getCityList(), new PyCodeComparator());
			AppContext.getInstance().saveAirportCityPage();
		}
	}
}
