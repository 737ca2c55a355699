// Stand-in for the JS bridge library's LDJSParams: the JSON object of parameters a page passes to a
// plugin method.
package com.netease.JSBridge;

import org.json.JSONObject;

public class LDJSParams {
    private final JSONObject json;

    LDJSParams(JSONObject json) {
        this.json = json;
    }

    /** The parameter's value, or null when the page gave none. */
    public Object jsonParamForkey(String key) {
        return jsonParamForkey(key, null);
    }

    public Object jsonParamForkey(String key, Object defaultValue) {
        Object value = json.opt(key);
        return value == null || value == JSONObject.NULL ? defaultValue : value;
    }
}
