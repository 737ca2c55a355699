// Stand-in for the WeChat SDK's IWXAPI, as the app's start registers the app with it.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);
}
