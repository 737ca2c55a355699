// Stand-in for the Baidu location SDK's LocationClient (a device's location service is not
// rebuilt), under the obfuscated names the app calls. Once started it reports the device's location
// to its listeners, on the main thread, at the start and at each request. The location is a
// setting: the system properties location.latitude, location.longitude and location.city (the
// default is Beijing; an empty city stands for a fix without an address).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private BDLocation lastLocation;

    public LocationClient(Context context) {
    }

    /** Sets the option. */
    public void a(LocationClientOption option) {
        setLocOption(option);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /** Starts the client; the listeners get a first fix. */
    public void e() {
        started = true;
        b();
    }

    /** Stops the client; requests are ignored until it starts again. */
    public void f() {
        started = false;
    }

    /** Whether the client is started. */
    public boolean c() {
        return started;
    }

    /** Requests a fix for the listeners; ignored while the client is stopped. */
    public void b() {
        if (!started) {
            return;
        }
        final BDLocation location = locate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                lastLocation = location;
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    /** Registers a listener. */
    public void b(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Unregisters a listener. */
    public void c(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** The last fix reported, or null before the first. */
    public BDLocation d() {
        return lastLocation;
    }

    private BDLocation locate() {
        double latitude = Double.parseDouble(System.getProperty("location.latitude", "39.9087"));
        double longitude = Double.parseDouble(System.getProperty("location.longitude", "116.3975"));
        String city = System.getProperty("location.city", "北京市");
        if (city.isEmpty() || !"all".equals(option.addrType)) {
            city = null;
        }
        return new BDLocation(BDLocation.TYPE_NETWORK, latitude, longitude, city);
    }
}
