/*
 * Main-thread handler for auth results: clears the pending channel, drops the request's timestamp
 * and callback entry, then hands the access token to URSdk for exchange if the callback is still
 * reachable.
 */
package com.netease.oauth;

import android.os.Handler;
import android.os.Message;

import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.util.Trace;

class AuthResultCallback implements Handler.Callback {

    final AuthCapability owner;

    AuthResultCallback(AuthCapability owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        owner.channel = null;

        final int requestId = msg.arg1;
        AuthResult ret = (AuthResult) msg.obj;

        AuthCapability.timestamps.remove(requestId);

        URSAPICallback cb = null;
        AuthCapability.CallbackRef ref = owner.callbacks.get(requestId);
        if (ref != null) {
            cb = ref.get();
        }
        // Removed before the callback runs, so each request's callback is used at most once.
        owner.callbacks.remove(requestId);

        Trace.p(AuthCapability.class, "3rd auth done");

        if (cb != null) {
            URSdk.attach(cb).exchangeOAuthToken(requestId, ret.getAccessToken());
        }

        return true;
    }
}
