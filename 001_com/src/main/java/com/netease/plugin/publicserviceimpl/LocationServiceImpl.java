/*
 * Exposes the LocationHelper singleton as the location service. Starting it uses the Android
 * context taken from the plugin framework's system bundle context. The other methods pass calls
 * straight through to the same singleton.
 */
package com.netease.plugin.publicserviceimpl;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.netease.huoche.publicservice.LocationService;

import org.elteria.apkplug.framework.FrameworkFactory;

import unnamed.LocationHelper;

public class LocationServiceImpl implements LocationService {
	@Override
	public void startLocaitonService() {
		LocationHelper.getInstance().start(FrameworkFactory.getInstance().getFramework().getSystemBundleContext().getAPKContext());
	}

	@Override
	public BDLocation getLastKnownLocation() {
		return LocationHelper.getInstance().getLastLocation();
	}

	@Override
	public void requestLocation() {
		LocationHelper.getInstance().requestLocation();
	}

	@Override
	public void registerListener(BDLocationListener listener) {
		// Null listeners are dropped here and never reach LocationHelper. unregisterListener does
		// the same.
		if (listener != null)
			LocationHelper.getInstance().registerListener(listener);
	}

	@Override
	public void unregisterListener(BDLocationListener listener) {
		if (listener != null)
			LocationHelper.getInstance().unregisterListener(listener);
	}

}
