/*
 * Unchecked, so openStream can throw it without a throws clause.
 */
package com.common.push.net;

/**
 * 连不上服务器等网络错误
 */
public class NetworkErrorException extends RuntimeException {

	public NetworkErrorException(String message) {
		super(message);
	}
}
