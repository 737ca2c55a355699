// Stand-in for the sign-in SDK's URSAPICallback: the answer to a URSdk request, on the main thread.
// onError's type is 0 for an answer of the sign-in service; code is that answer's code (413 wrong
// SMS code, 412 too many wrong codes, 401 not signed in) and data its message.
package com.netease.loginapi.expose;

public interface URSAPICallback {
    void onSuccess(URSAPI api, Object result, Object reqData);

    void onError(URSAPI api, int type, int code, Object data, Object reqData);
}
