/*
 * Receives the single Response of a request, including the cancel and error outcomes.
 */
package com.common.push.async_http;

/**
 *返回结果回调接口
 */
public interface ResponseListener {
	
	void onResponse(Response response);
	
}
