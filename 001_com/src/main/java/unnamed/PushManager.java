/*
 * Process-wide singleton that creates a per-app push token, hands an app registration to a
 * background service and optionally registers with MiPushClient. getOrCreateToken builds a
 * settings key from the CRC32 of the app id, then returns the stored token or creates and stores a
 * new one. register puts that token into an AppRegistration and starts the service through an
 * Intent limited to this package. When the device checker accepts the device, it then either
 * requests a MiPush regId or subscribes the token as a topic.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.pushcenter.travel.xiaomi.XiaomiDeviceChecker;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class PushManager {

    PushConfig pushSettings = null;
    private String pushToken;

    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    private static PushManager instance;

    private PushManager() {
    }

    public boolean isXiaomiPushAvailable(){
        return XiaomiDeviceChecker.isXiaomiDevice();
    }
    public String getOrCreateToken(Context context, String appid) {
        String token = null;
        String key = "ntes_tech_push" + HashUtil.crc32(appid);
        token = HashUtil.getSystemSetting(context, key, false);
        // A token is generated only when nothing is stored under the key, so later calls for the
        // same app id return the stored value.
        if (TextUtils.isEmpty(token)) {
            String did = NetworkHelper.getInstance().getImei(context);
            String raw = did + appid;
            // A new token is the MD5 of device id, app id and the current time in milliseconds,
            // followed by the output of HashUtil.generateRandomToken.
            String md5Pre = HashUtil.md5(raw
                    + System.currentTimeMillis());
            token = md5Pre + HashUtil.generateRandomToken();
            HashUtil.putSystemSetting(context, key, token, false);
        }
        return token;
    }

    public String getToken(Context context) {
        return getOrCreateToken(context, context.getPackageName());
    }

    public String getPushToken() {
        return this.pushToken;
    }

    public void register(final Context context, final String baiduAPIKey,
            final String pushToken, String miAppId, String miAppKey) {
        AppRegistration registration = new AppRegistration();
        // The token is keyed by baiduAPIKey, which is also sent as packageName. The pushToken
        // argument is kept in the field and sent as product.
        String mspToken = getOrCreateToken(context, baiduAPIKey);
        this.pushToken = pushToken;
        registration.setAppId(mspToken);
        registration.setProduct(this.pushToken);
        registration.setPackageName(baiduAPIKey);
        Intent intent = new Intent();
        intent.setAction("com.netease.tech.pushcenter.ACTION_BOOT");
        intent.setPackage(context.getPackageName());
        String bodyString = registration.toJson();
        intent.putExtra("com.netease.tech.pushcenter.action", "schedule_start");
        intent.putExtra("appitem", bodyString);
        try {
            // A failure to start the service is only logged, so the MiPush steps below still run.
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isXiaomiPushAvailable()) {
            String regId = MiPushClient
                    .getRegId(context);
            // Without a regId the call only requests registration. Subscribing the token as a
            // topic happens on a later register call, once a regId exists.
            if (regId == null) {
                //regid为空时,调用registerPush申请regId
                MiPushClient.registerPush(context, miAppId,
                        miAppKey);
            } else {//regid是可用的,看看是否订阅了service了,没有就可以在这里订阅了
                List<String> topicList = MiPushClient.getAllTopic(context);
                if (topicList == null || !topicList.contains(mspToken)) {
                    MiPushClient.subscribe(context, mspToken, null);
                }
            }
        }

    }
}
