/*
 * WeChat auth channel: its HTTP callbacks wrap a token response or an error as an AuthResult and
 * post it through the base class, after which AuthCapability's handler exchanges it.
 * WeixinAuthResult adds the OpenID when the result carries an OAuthToken.
 */
package com.netease.oauth;

import android.content.Intent;

import com.netease.loginapi.expose.URSException;
import com.netease.loginapi.expose.vo.AuthAccessToken;
import com.netease.loginapi.http.AsyncHttpComms;
import com.netease.loginapi.http.URSHttp;
import com.netease.loginapi.util.Trace;

import unnamed.OAuthToken;

public class WeixinAuthChannel extends AbstractAuthChannel implements AsyncHttpComms.AsyncCommsCallback {

    private com.tencent.mm.sdk.openapi.d weixinApi;

    public static class WeixinAuthResult extends AuthResult {

        public WeixinAuthResult(String token, Object ctx) {
            super(token, ctx);
        }

        @Override
        public AuthAccessToken getAccessToken() {
            // Builds a richer token only when type is 1 and data is an OAuthToken, copying the
            // token string, the token's openid and the token object; otherwise it falls back to
            // the base conversion.
            return type == 1 && data instanceof OAuthToken ?
                    new AuthAccessToken().setAccessToken(token).setOpenId(((OAuthToken) data).openid).setOauthTokenObject(data) :
                    super.getAccessToken();
        }
    }

    public WeixinAuthChannel() {

    }

    /**
     * 处理微信请求
     */
    public void handleIntent(Intent intent, com.tencent.mm.sdk.openapi.e eventHandler) {
        weixinApi.a(intent, eventHandler);
    }

    @Override
    public void cleanup() {
        super.cleanup();

        weixinApi.a();
    }

    @Override
    public void onSuccess(Object responseObj, URSHttp.AsyncCommsBuilder source,
                          int authCode, Object attachment) {
        Trace.p(getClass(), "WX Response:%s", responseObj);
        // Responses of any other type are only logged and post no result.
        if (responseObj instanceof OAuthToken) {
            postResult(new WeixinAuthResult(((OAuthToken) responseObj).access_token, responseObj));
        }
    }

    @Override
    public void onError(URSException ursException, URSHttp.AsyncCommsBuilder source, int authCode,
                        Object attach) {
        Trace.p(getClass(), "WX Error:%s", ursException);
        // Errors are posted too, so the pending request's entries are still cleared.
        postResult(AuthResult.fromException(ursException));
    }
}
