// Stand-in for the JS bridge library's LDJSCallbackContext: sends a plugin method's result to the
// page's callback (see LDJSService), as long as the page that called is still loaded.
package com.netease.JSBridge;

import org.json.JSONObject;

public class LDJSCallbackContext {
    private final LDJSService service;
    private final String callbackId;
    private final int page;

    LDJSCallbackContext(LDJSService service, String callbackId, int page) {
        this.service = service;
        this.callbackId = callbackId;
        this.page = page;
    }

    public void success(int result) {
        service.sendResult(page, callbackId, String.valueOf(result));
    }

    public void success(String result) {
        service.sendResult(page, callbackId, JSONObject.quote(result));
    }

    public void success(JSONObject result) {
        service.sendResult(page, callbackId, result.toString());
    }
}
