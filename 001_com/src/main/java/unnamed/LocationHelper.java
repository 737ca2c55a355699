/*
 * Wraps one location client in an eagerly created singleton. start builds and configures the
 * client, and the listener, request, last-location and stop calls act on it afterwards. Before
 * start, each of those does nothing or returns null. isValidLocation is a static check on a
 * result's type code.
 */
package unnamed;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {

    private static LocationHelper instance = new LocationHelper();
    private LocationClient locationClient = null;

    private LocationHelper() {
    }

    public static LocationHelper getInstance() {
        return instance;
    }

    public void start(Context ctx) {

        // Each call replaces any earlier client; listeners registered on the old one are not
        // carried over to the new one.
        locationClient = new LocationClient(ctx);

        LocationClientOption option = new LocationClientOption();
        option.b(true);
        option.a("gcj02");// 设置坐标类型
        option.b("all");
        option.a(LocationClientOption.LocationMode.Battery_Saving);

        option.b(10000);

        option.a(1200000); // 20分钟
        locationClient.a(option);

    }

    public void stop() {

        if (locationClient != null && locationClient.c()) {
            locationClient.f();
        }
    }

    public void registerListener(BDLocationListener listener) {
        if (locationClient != null)
            locationClient.b(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        if (locationClient != null)
            locationClient.c(listener);
    }

    public void requestLocation() {

        if (locationClient != null)
            locationClient.b();
    }

    /**
     * Accepts a non-null location whose type is neither 63 nor in the range 162 to 167 inclusive.
     */
    public static boolean isValidLocation(BDLocation location) {
        if (location != null
                && location.getLocType() != 63
                && (location.getLocType() < 162
                || location.getLocType() > 167))
            return true;
        return false;
    }

    public BDLocation getLastLocation() {

        if (locationClient != null) {
            return locationClient.d();
        }

        return null;
    }

    /**
     * Before start the client is null, and the resulting exception is caught and printed.
     */
    public void release() {
        try {
            locationClient.e();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
