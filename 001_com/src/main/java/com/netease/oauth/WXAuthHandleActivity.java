/*
 * Activity that receives WeChat intents and passes them to the registered WEIXIN channel handler,
 * with itself as the event handler; without a registered channel it closes at once.
 */
package com.netease.oauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.loginapi.util.Trace;
import com.netease.oauth.expose.AuthConfig;

public class WXAuthHandleActivity extends Activity implements com.tencent.mm.sdk.openapi.e {

    private WeixinAuthChannel weixinChannel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        weixinChannel = AuthCapability.getInstance().getHandler(AuthConfig.AuthChannel.WEIXIN);
        if (weixinChannel != null) {
            weixinChannel.handleIntent(getIntent(), this);
            Trace.p(getClass(), "onCreate:%s", getIntent());
        } else {
            Trace.p(getClass(), "onCreate:Null");
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent return the new one below.
        setIntent(intent);

        Trace.p(getClass(), "onNewIntent:%s", getIntent());

        weixinChannel.handleIntent(getIntent(), this);
        // Finishes only when the flags are exactly FLAG_ACTIVITY_CLEAR_TOP; any extra flag keeps
        // the activity open.
        if (intent.getFlags() == Intent.FLAG_ACTIVITY_CLEAR_TOP) {
            finish();
        }
    }
}
