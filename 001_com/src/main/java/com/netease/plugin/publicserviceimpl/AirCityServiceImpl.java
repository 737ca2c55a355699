/*
 * Implements AirCityService by passing each name unchanged to the matching AirUtils lookup and
 * returning its result as is.
 */
package com.netease.plugin.publicserviceimpl;

import com.netease.huoche.publicservice.AirCityService;

import unnamed.AirUtils;

public class AirCityServiceImpl implements AirCityService {
    @Override
    public String getAirStationCodeFromName(String name) {
        return AirUtils.getStationCode(name);
    }

    @Override
    public String[] getAirStationInfoLikeName(String name) {
        return AirUtils.getStationsLikeName(name);
    }
}
