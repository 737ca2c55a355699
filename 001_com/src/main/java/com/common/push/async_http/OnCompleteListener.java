package com.common.push.async_http;

/**
 * Receives the single final HttpResponse2 of a NetworkTask, including cancellation.
 */
public interface OnCompleteListener {
    public void onComplete(HttpResponse2 response);
}
