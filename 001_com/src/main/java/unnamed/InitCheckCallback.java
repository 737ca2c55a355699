/*
 * Saves the account ids from a successful check response to the store; a failed or null response
 * changes nothing.
 */
package unnamed;

import com.common.async_http.BaseResponse;
import com.common.async_http.RequestListener;

/**
 * 启动时的账号检查：记下服务端分配的账号 id
 */
class InitCheckCallback implements RequestListener {
    final AccountSession session;

    InitCheckCallback(AccountSession session) {
        this.session = session;
    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        if (response != null && response.isSuccess()) {
            // The cast assumes the request behind this listener returns a
            // LoginRequest.AccountResponse.
            LoginRequest.AccountResponse account = (LoginRequest.AccountResponse) response;
            session.store.putString("id", account.getId());
            session.store.putString("id2", account.getId2());
        }
    }
}
