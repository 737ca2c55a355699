/*
 * Wraps an HttpClient in a dynamic proxy that passes every call to the wrapped client. For calls
 * whose first argument is an HttpUriRequest, it also records the URL, the start and end times in
 * milliseconds and an outcome with the MobileBench singleton. Callers get the proxy from the
 * static factory and use it as an ordinary HttpClient.
 */
package com.netease.mobilebench.proxy;

import com.netease.mobilebench.MobileBench;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * 给 HttpClient 加一层代理：每次 execute 的地址、起止时间和返回码记入 MobileBench
 */
public class HttpClientProxy implements InvocationHandler {

    private final HttpClient client;

    private HttpClientProxy(HttpClient client) {
        this.client = client;
    }

    public static HttpClient getHttpClientProxy(HttpClient client) {
        return (HttpClient) Proxy.newProxyInstance(HttpClient.class.getClassLoader(),
                new Class<?>[]{HttpClient.class}, new HttpClientProxy(client));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        long start = System.currentTimeMillis();
        // Only calls whose first argument is a request get a URL; other calls, including those
        // with no arguments, pass through unrecorded.
        String url = args != null && args.length > 0 && args[0] instanceof HttpUriRequest
                ? ((HttpUriRequest) args[0]).getURI().toString() : null;
        try {
            Object result = method.invoke(client, args);
            // A success is logged only when the result is an HttpResponse, so execute overloads
            // that return some other type leave no record.
            if (url != null && result instanceof HttpResponse) {
                MobileBench.getInstance().addUrlEvent(url, start, System.currentTimeMillis(),
                        ((HttpResponse) result).getStatusLine().getStatusCode(), "");
            }
            return result;
        } catch (InvocationTargetException e) {
            // Reflection wraps the client's failure; it is logged with code -1 and the cause's
            // text, then the cause is rethrown so callers see the client's own exception.
            if (url != null) {
                MobileBench.getInstance().addUrlEvent(url, start, System.currentTimeMillis(), -1,
                        String.valueOf(e.getCause()));
            }
            throw e.getCause();
        }
    }
}
