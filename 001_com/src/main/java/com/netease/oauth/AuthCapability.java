/*
 * Central registry for third-party auth. It keeps one AuthHandler per channel code and the
 * caller's callback per request id, plus a main-looper Handler whose AuthResultCallback turns
 * posted results into a token exchange. getInstance fetches the instance from URSdk by the
 * canonical class name, and setup stores the SDK context. release drops pending result messages,
 * then cleans up and forgets every registered handler.
 */
package com.netease.oauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.netease.loginapi.URSdk;
import com.netease.loginapi.URSdkCapability;
import com.netease.loginapi.URSdkEnv;
import com.netease.loginapi.expose.MethodReserved;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.oauth.expose.AuthConfig;
import com.netease.oauth.expose.AuthHandler;

import java.lang.ref.SoftReference;
import java.util.concurrent.TimeUnit;

public class AuthCapability implements URSdkCapability, MethodReserved, AuthProvider {

    /**
     * Soft reference, so a callback the caller no longer holds may be collected; the result
     * handler then skips the token exchange.
     */
    final class CallbackRef extends SoftReference<URSAPICallback> {
        protected CallbackRef(URSAPICallback callback) {
            super(callback);
        }
    }

    private static final String TAG = AuthCapability.class.getCanonicalName();

    /**
     * Bound to the main looper, so results are handled on the UI thread whichever thread posts
     * them.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), new AuthResultCallback(this));
    private Context context;

    private static long timeoutMillis = TimeUnit.SECONDS.toMillis(3);
    private final SparseArray<AuthHandler> authHandlers = new SparseArray<AuthHandler>();
    final SparseArray<CallbackRef>	callbacks	= new SparseArray<CallbackRef>();
    /**
     * Static, so entries are shared across instances; an entry is removed when its result arrives.
     */
    static final SparseArray<Long>	timestamps	= new SparseArray<Long>();

    public static AuthCapability getInstance() {
        return (AuthCapability) URSdk.getCapability(TAG);
    }

    final static int MSG_AUTH_RESULT = 255;

    private AuthCapability() {
    }

    @SuppressWarnings("unchecked")
    public <T extends AuthHandler> T getHandler(AuthConfig.AuthChannel channel) {
        // Unchecked cast: T must match the handler registered under that channel code, or the
        // caller's assignment throws ClassCastException; returns null when none is registered.
        return (T) authHandlers.get(channel.channelCode);
    }

    @Override
    public void setup(URSdkEnv env) {
        this.context = env.getContext();
    }

    @Override
    public Object get() {
        return this;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public String[] requirePermissions() {
        return new String[0];
    }

    @Override
    public void release() {
        handler.removeMessages(MSG_AUTH_RESULT);
        int i = 0;
        for (int N = authHandlers.size(); i < N; i++) {
            authHandlers.valueAt(i).cleanup();
        }
        authHandlers.clear();
    }

    AuthConfig.AuthChannel channel;
}
