package com.common.push.async_http;

/**
 * 网络请求结果返回类
 */
public class Response {

	/** 客户端请求异常 */
	public static final int CODE_SERVER_ERROR = -5;
	/** 网络异常 */
	public static final int CODE_CONN_ERROR = -1;
	/** 数据解析异常 */
	public static final int CODE_PARSE_ERROR = -3;
	/** 取消 */
	public static final int CODE_CANCEL = -2;

	/** 服务器请求超时 */
	public static final int CODE_SERVER_TIMEOUT = -6;

	/**
	 * Defaults to CODE_CONN_ERROR, so a Response built without setCode reports a connection error.
	 */
	private int code = CODE_CONN_ERROR;

	private Exception error;

	private long startTime = 0;

	private long time;

	protected String message = "";// 网络异常的提示语

	private int length;

	public void setTime(long time) {
		this.time = time;
	}

	public void setError(Exception error) {
		this.error = error;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Only code 200 counts. doInBackground2 puts 200 in length, so the parser must set this code.
	 */
	public boolean isSuccess() {
		return code == 200;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

}
