/*
 * Wraps a single Baidu LocationClient behind one process-wide instance. start creates the client
 * and applies its options. Before start, the listener and request methods do nothing and
 * getLastLocation returns null. destroy before start catches the resulting NullPointerException
 * and logs it.
 */
package unnamed;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationManager {
    private LocationClient client;
    private static LocationManager instance = new LocationManager();

    private LocationManager() {
        this.client = null;
    }

    public static LocationManager getInstance() {
        return instance;
    }

    public void start(Context context) {
        this.client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.b(true);
        option.a("gcj02");
        option.b("all");
        option.a(LocationClientOption.LocationMode.Battery_Saving);
        option.b(10000);
        option.a(1200000);
        this.client.setLocOption(option);
    }

    public void stop() {
        if(this.client != null && this.client.c()) {
            this.client.f();
        }

    }

    public void registerListener(BDLocationListener listener) {
        if(this.client != null) {
            this.client.b(listener);
        }

    }

    public void unregisterListener(BDLocationListener listener) {
        if(this.client != null) {
            this.client.c(listener);
        }

    }

    public void requestLocation() {
        if(this.client != null) {
            this.client.b();
        }

    }

    /**
     * Rejects null, type 63 and types 162 through 167 inclusive. Every other type counts as valid,
     * so 161 passes and 162 does not.
     */
    public static boolean isValidLocation(BDLocation location) {
        return location != null && location.getLocType() != 63 && (location.getLocType() < 162 || location.getLocType() > 167)? true:false;
    }

    public BDLocation getLastLocation() {
        return this.client != null?this.client.d():null;
    }

    public void destroy() {
        try {
            this.client.e();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
