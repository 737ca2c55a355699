/*
 * Collects request parameters in two buffers. GET pairs go into query and are appended by getUrl.
 * POST pairs go into form and are copied into the inherited request body after each addition.
 */
package com.netease.railwayticket.request;

import android.net.Uri;

import com.common.httpclient.HttpRequest;

import java.nio.charset.StandardCharsets;

/**
 * 火车票接口的请求数据：GET 参数拼在地址后，POST 参数按表单编码放在请求体里
 */
public class NTESTrainRequestData extends HttpRequest {

    private final StringBuilder query = new StringBuilder();

    private final StringBuilder form = new StringBuilder();

    private boolean security;

    public NTESTrainRequestData(String url) {
        super(url);
    }

    public void setSecurity(boolean security) {
        this.security = security;
    }

    public void addGetParam(String key, Object value) {
        appendParam(query, key, value);
    }

    public void addPostParam(String key, Object value) {
        appendParam(form, key, value);
        // Rebuilding data on each call keeps the body in step with every POST parameter added so
        // far.
        data = form.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getUrl() {
        // For example, url "a.do" with one GET pair gives "a.do?k=v", while a url that already
        // holds "?" gets "&k=v" appended.
        return query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
    }

    private static void appendParam(StringBuilder params, String key, Object value) {
        if (params.length() > 0) {
            params.append('&');
        }
        // Keys and values are URI-encoded, and a null value becomes empty, so addGetParam("k",
        // null) yields "k=".
        params.append(Uri.encode(key)).append('=').append(Uri.encode(value == null ? "" : String.valueOf(value)));
    }
}
