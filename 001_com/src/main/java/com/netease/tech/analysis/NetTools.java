/*
 * Reads the system's default proxy host and port. When a host is set, it becomes the given
 * HttpClient's default route proxy; otherwise the client's parameters are left as they were.
 */
package com.netease.tech.analysis;

import android.content.Context;
import android.net.Proxy;
import android.text.TextUtils;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;

/**
 * 统计上报用的 HttpClient 走系统设置的代理
 */
public class NetTools {

    public static void setHttpClientHostProxy(HttpClient client, Context context) {
        String host = Proxy.getDefaultHost();
        if (!TextUtils.isEmpty(host)) {
            client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(host, Proxy.getDefaultPort()));
        }
    }
}
