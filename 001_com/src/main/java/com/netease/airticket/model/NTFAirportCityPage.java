/*
 * Serializable wrapper pairing a list of NTFAirportCity entries with a version string; the setter
 * stores the given list reference and the getter returns that same list.
 */
package com.netease.airticket.model;

import java.io.Serializable;
import java.util.List;

public class NTFAirportCityPage implements Serializable {

	private List<NTFAirportCity> cityList;

	private String version;

	public void setCityList(List<NTFAirportCity> cityList) {
		this.cityList = cityList;
	}

	public List<NTFAirportCity> getCityList() {
		return cityList;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}
}
