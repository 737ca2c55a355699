/*
 * Lets a listener implement only onResponse: the default onRequestComplete forwards every result
 * to it unchanged.
 */
package com.common.async_http;

/**
 * 以 onResponse 接收结果的请求回调
 */
public interface ResponseCallback extends RequestListener {

    void onResponse(BaseResponse response);

    @Override
    default void onRequestComplete(BaseResponse response) {
        onResponse(response);
    }
}
