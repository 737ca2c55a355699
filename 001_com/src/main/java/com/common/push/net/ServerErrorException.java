/*
 * Unchecked; NetConnection fills it with the HTTP status and the status line's reason text, which
 * getErrorMessage returns.
 */
package com.common.push.net;

/**
 * 服务器应答了非 200 的状态；错误码即该状态
 */
public class ServerErrorException extends RuntimeException {

	private final int errorCode;

	public ServerErrorException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
