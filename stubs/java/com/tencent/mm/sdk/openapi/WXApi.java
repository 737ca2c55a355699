// Stand-in for the WeChat SDK's API object and the WeChat app it talks to (neither can be had).
// WeChat counts as installed unless the system property wechat.installed is "false". A send with
// a message whose web page has an address, or whose image has data, is recorded in SENT and
// answered as the app's share result screen answers WeChat: the broadcast SHARE_RESULT_SUCCESS with
// the channel (wechat_friends, wechat_circle). Any other send is refused (false).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXApi implements IWXAPI, d {
    /** The requests sent, oldest first. */
    public static final List<g.a> SENT = new CopyOnWriteArrayList<g.a>();

    private final Context context;
    private String appId;

    WXApi(Context context, String appId) {
        this.context = context.getApplicationContext();
        this.appId = appId;
    }

    @Override
    public boolean registerApp(String appId) {
        this.appId = appId;
        return b();
    }

    @Override
    public boolean b() {
        return !"false".equals(System.getProperty("wechat.installed"));
    }

    @Override
    public boolean c() {
        return b();
    }

    @Override
    public boolean a(g.a req) {
        if (!b() || appId == null || req == null || req.b == null || !hasContent(req.b.mediaObject)) {
            return false;
        }
        SENT.add(req);
        final Intent result = new Intent("SHARE_RESULT_SUCCESS");
        result.setPackage(context.getPackageName());
        result.putExtra("channel", req.c == 1 ? "wechat_circle" : "wechat_friends");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(result);
            }
        });
        return true;
    }

    private static boolean hasContent(WXMediaMessage.IMediaObject media) {
        if (media instanceof WXWebpageObject) {
            String url = ((WXWebpageObject) media).webpageUrl;
            return url != null && !url.isEmpty();
        }
        if (media instanceof WXImageObject) {
            byte[] data = ((WXImageObject) media).imageData;
            return data != null && data.length > 0;
        }
        return false;
    }
}
