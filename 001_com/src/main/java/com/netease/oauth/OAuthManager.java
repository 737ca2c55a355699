/*
 * Deprecated lazy singleton exposing a Weibo SsoHandler and a QQ IUiListener through getters.
 */
package com.netease.oauth;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.IUiListener;

/**
 * OAuth Manager
 */
@Deprecated
public class OAuthManager implements OAuthProvider {

    private final static String TAG = OAuthManager.class.getSimpleName();

    private static OAuthManager instance;
    private static UiListenerImpl uiListener;

    private SsoHandler ssoHandler;

    public static OAuthManager getInstance() {
        // Locking on the class makes concurrent first calls share one instance; the read after the
        // block returns that instance.
        synchronized (OAuthManager.class) {
            if (instance == null) {
                instance = new OAuthManager();
            }
        }
        return instance;
    }

    public SsoHandler getSsoHandler() {
        return ssoHandler;
    }

    /**
     * Returns the static listener, shared by every caller.
     */
    public IUiListener getUiListener() {
        return uiListener;
    }

    /**
     * QQ平台Delegate
     */
    private final class UiListenerImpl implements IUiListener {

    }

}
