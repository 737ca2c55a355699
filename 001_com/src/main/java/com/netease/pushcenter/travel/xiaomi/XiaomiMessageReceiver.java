/*
 * Receives Xiaomi push callbacks: message payloads are only logged, while command results drive
 * device registration. onCommandResult does nothing on devices that XiaomiDeviceChecker rejects.
 * For a register command whose c() is 0, it hands the PushManager token to
 * com.xiaomi.mipush.sdk.b.b. For set-alias with c() equal to 0, it starts a RegDeviceExtraTask
 * built from that token, the value of com.xiaomi.mipush.sdk.b.f and PushManager's push token.
 */
package com.netease.pushcenter.travel.xiaomi;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import unnamed.PushLog;
import unnamed.PushManager;

/**
 * 小米推送消息接收者
 */
public class XiaomiMessageReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        PushLog.debug("", "onReceiveMessage is called. " + 
                message.toString());
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        if (!XiaomiDeviceChecker.isXiaomiDevice()) {
            return;
        }
        
        String command = message.a();
        List<String> args = message.b();
        // The size checks keep a null or short list from throwing; a missing entry becomes null.
        String cmdArg = ((args != null && args.size() > 0) ? args.get(0) : null);
        String pkgArg = ((args != null && args.size() > 1) ? args.get(1) : null);
        if ("register".equals(command)) {
            if (message.c() == 0) {
                PushManager manager = PushManager.getInstance();
                String deviceId = manager.getToken(context);                
                PushLog.error("push", "pushxm=" + context.getPackageName());
                com.xiaomi.mipush.sdk.b.b(context, deviceId, null);

            }
                
        } else if ("set-alias".equals(command)) {
            if (message.c() == 0) {
                PushManager manager = PushManager.getInstance();
                String deviceId = manager.getToken(context);                
                String xmId = com.xiaomi.mipush.sdk.b.f(context);
                if (xmId != null) {
                    RegDeviceExtraTask task = new RegDeviceExtraTask();
                    // The push token goes into the product slot, so the server receives it under
                    // the product parameter.
                    task.setRegInfo(deviceId, xmId, PushManager.getInstance().getPushToken());
                    task.start(null);
                }
            }
            
        }
        
    }

}
