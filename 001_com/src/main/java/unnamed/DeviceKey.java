/*
 * Builds a device identifier from DeviceInfo3's device info and the Android ID.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class DeviceKey {

    private static final String TAG = DeviceKey.class.getSimpleName();

    private static String getBaseInfo(Context context) {
        return DeviceInfo3.getDeviceInfo(context);
    }

    public static String getDeviceKey(Context context) {
        String info = getBaseInfo(context);
        String androidId = DeviceInfo3.getAndroidId(context);
        if (TextUtils.isEmpty(androidId)) {
            androidId = "0";
        }
        // The Android ID is reversed after the '|', so "abc123" adds "321cba". An empty or null ID
        // becomes "0".
        String deviceKey = info + '|' + new StringBuffer(androidId).reverse().toString();
        return deviceKey;
    }

}
