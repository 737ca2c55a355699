/*
 * When its request completes, registers this app with the push manager, passing the package name
 * and three fixed strings. The response itself is not inspected.
 */
package com.netease.railwayticket.activity;

import unnamed.PushManager;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;

class PluginInitCallback implements RequestListener
{
    final MainActivity2 activity;

    PluginInitCallback(MainActivity2 mainactivity2)
    {
        super();
        activity = mainactivity2;
    }

    public void onRequestComplete(BaseResponse response)
    {
        PushManager.getInstance().register(activity, activity.getPackageName(), "huoche", "YOUR_PUSH_APP_ID", "YOUR_PUSH_APP_KEY");
    }
}
