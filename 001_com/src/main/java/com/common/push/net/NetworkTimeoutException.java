/*
 * Unchecked; NetConnection turns a SocketTimeoutException into this.
 */
package com.common.push.net;

/**
 * 请求超时
 */
public class NetworkTimeoutException extends RuntimeException {

	public NetworkTimeoutException(String message) {
		super(message);
	}
}
