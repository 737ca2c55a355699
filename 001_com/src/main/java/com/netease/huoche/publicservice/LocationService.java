/*
 * Contract over Baidu location: start the service, request fixes, read the last one, and register
 * or unregister listeners.
 */
package com.netease.huoche.publicservice;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public interface LocationService {
    public void startLocaitonService();

    public BDLocation getLastKnownLocation();

    public void requestLocation();

    public void registerListener(BDLocationListener locationListener);

    public void unregisterListener(BDLocationListener locationListener);
}
