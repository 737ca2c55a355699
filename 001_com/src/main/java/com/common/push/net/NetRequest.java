/*
 * Describes one push request that NetConnection sends. A new request is a POST with keep-alive off
 * and a 30 000 ms read timeout; getBody joins the parameters into a form-encoded string.
 */
package com.common.push.net;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 推送请求：地址、GET/POST、表单参数、超时
 */
public class NetRequest {

	protected String url;
	protected boolean get = false;
	protected boolean gzip = false;
	protected boolean keepAlive = false;
	protected int timeout = 30 * 1000;
	/**
	 * Insertion order is kept, so the body lists parameters in addParam order; adding a key again
	 * replaces its value but keeps its place.
	 */
	protected Map<String, String> params = new LinkedHashMap<String, String>();

	public NetRequest(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public boolean isGzip() {
		return gzip;
	}

	public boolean isGet() {
		return get;
	}

	public void setGet(boolean get) {
		this.get = get;
	}

	public boolean isKeepAlive() {
		return keepAlive;
	}

	public void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/** 表单参数，POST 时作为请求体 */
	public void addParam(String key, String value) {
		params.put(key, value);
	}

	public String getBody() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Both key and value are encoded: params a="x y" and b=null give "a=x+y&b=", since a
			// null value encodes as empty.
			sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
		}
		return sb.toString();
	}

	protected static String encode(String s) {
		try {
			return URLEncoder.encode(s == null ? "" : s, "utf-8");
		} catch (java.io.UnsupportedEncodingException e) {
			return s;
		}
	}
}
