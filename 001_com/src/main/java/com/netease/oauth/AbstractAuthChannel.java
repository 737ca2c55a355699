/*
 * Base for auth channels that holds a channel's config and posts each result to a Handler as an
 * MSG_AUTH_RESULT message.
 */
package com.netease.oauth;

import android.os.Handler;

import com.netease.oauth.expose.AuthConfig;
import com.netease.oauth.expose.AuthHandler;

public abstract class AbstractAuthChannel implements AuthHandler {

    /**
     * 对外结果
     */
    private Handler handler;
    private AuthConfig authConfig;

    public AuthConfig getAuthConfig() {
        return authConfig;
    }

    /**
     * 对内结果
     */
    public void postResult(AuthResult result) {
        if (handler != null) {
            // arg1 carries the channel code, which AuthResultCallback reads as the request id;
            // with no handler set, the result is dropped.
            handler.obtainMessage(AuthCapability.MSG_AUTH_RESULT, getAuthConfig().getAuthChannel().channelCode, 0, result)
                    .sendToTarget();
        }
    }

    @Override
    public void cleanup() {

    }

}
