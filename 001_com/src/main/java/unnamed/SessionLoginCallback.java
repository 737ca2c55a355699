/*
 * Listener for a login request. On success it stores the returned token under "token" in the
 * session's store and reports the username from the params map, the session's account id and the
 * token. Otherwise it reports an error code and text, and it stays silent when no callback was
 * given.
 */
package unnamed;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;

import java.util.HashMap;

/**
 * 登录结果：成功时记下令牌
 */
class SessionLoginCallback implements RequestListener {
    final AccountSession session;
    final HashMap<String, String> params;
    final boolean register;
    final LoginCallback callback;

    SessionLoginCallback(AccountSession session, HashMap<String, String> params, boolean register, LoginCallback callback) {
        this.session = session;
        this.params = params;
        this.register = register;
        this.callback = callback;
    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        if (response != null && response.isSuccess()) {
            // The cast holds because LoginRequest's parser produces AccountResponse.
            String token = ((LoginRequest.AccountResponse) response).getToken();
            session.store.putString("token", token);
            if (callback != null) {
                callback.onLoginSuccess(params.get("username"), session.getAccountId(), token);
            }
        } else if (callback != null) {
            // A null response is reported as code -2 with no text; otherwise the server's retcode
            // and retdesc are passed on.
            callback.onLoginFailed(response == null ? -2 : response.getRetcode(), response == null ? null : response.getRetdesc());
        }
    }
}
