/*
 * Carries one request's outcome from NetworkTask to OnCompleteListener. statusCode holds an HTTP
 * code or a negative NetworkTask error code and starts at -1 (INTERNAL_ERROR); isSuccess accepts
 * exactly 200.
 */
package com.common.push.async_http;

/**
 * 请求返回的结果对象
 */
public class HttpResponse2 {

	private int statusCode = -1; // HTTP返回代码，正常：200

	private Exception exception;

	protected String message = ""; // 自定义错误信息


	private long elapsedTime;

    /**
     * Separate from statusCode: 200 after a successful parse, or the error code taken from
     * ServerErrorException.
     */
    private int resultCode;

	private long timestamp = 0;

	public void setElapsedTime(long elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	/**
	 * 设置状态码
	 * @param statusCode
	 */
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public boolean isSuccess(){
		return statusCode==200;
	}

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getStatusCode() {
		return statusCode;
	}
}
