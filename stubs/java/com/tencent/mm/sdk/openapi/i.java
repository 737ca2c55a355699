// Stand-in for the WeChat SDK's API factory under the obfuscated name the share screen uses.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class i {
    public static d a(Context context, String appId, boolean checkSignature) {
        return new WXApi(context, appId);
    }
}
