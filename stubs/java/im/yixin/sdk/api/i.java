// Stand-in for the Yixin SDK's API factory under the obfuscated name the app's start uses.
package im.yixin.sdk.api;

import android.content.Context;

public class i {
    public static d a(Context context, String appId) {
        return new d(appId);
    }
}
