/*
 * Contract exposing device id, channel, debug flag and a data-collection id.
 */
package com.netease.huoche.publicservice;

public interface AppInfoService {

    String getDeviceId();
    String getChannel();
    boolean isDebug();
    String getDataCollectId();
 }
