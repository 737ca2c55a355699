/*
 * Receives each completed request's BaseResponse on the handler's thread; not called on
 * cancellation.
 */
package com.common.async_http;

/**
 * 请求回调类
 */
public interface RequestListener {
    public void onRequestComplete(BaseResponse response);
}
