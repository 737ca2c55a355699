/*
 * Handles the account check that comes before login: on success it records the returned account
 * ids and then logs in; otherwise it reports the failure.
 */
package unnamed;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;

import java.util.HashMap;

/**
 * 登录前的账号检查：拿到账号 id 后继续登录
 */
class AccountCheckCallback implements RequestListener {
    final AccountSession session;
    final HashMap<String, String> params;
    final boolean register;
    final LoginCallback callback;

    AccountCheckCallback(AccountSession session, HashMap<String, String> params, boolean register, LoginCallback callback) {
        this.session = session;
        this.params = params;
        this.register = register;
        this.callback = callback;
    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        if (response != null && response.isSuccess()) {
            // Saves id and id2 through InitCheckCallback before doLogin is called.
            new InitCheckCallback(session).onRequestComplete(response);
            session.doLogin(params, register, callback);
        } else if (callback != null) {
            // A null response is reported as code -2 with no message; a failed response passes on
            // the server's code and description.
            callback.onLoginFailed(response == null ? -2 : response.getRetcode(), response == null ? null : response.getRetdesc());
        }
    }
}
