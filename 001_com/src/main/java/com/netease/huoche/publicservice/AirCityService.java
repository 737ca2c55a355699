/*
 * Looks up air stations by name, returning all similar entries or one code.
 */
package com.netease.huoche.publicservice;

/**
 * 用于火车和机票之间的common转换服务
 */
public interface AirCityService {
    public String[] getAirStationInfoLikeName(String name);
    public String getAirStationCodeFromName(String name);
}
