/*
 * Each openStream call opens a new HttpURLConnection and stores it in a field, so getResponseCode,
 * isWml and disconnect act on the latest connection and need openStream to have run first. The
 * NetRequest supplies the method, form body, read timeout and keep-alive choice. The caller reads
 * the returned stream and then calls disconnect.
 */
package com.common.push.net;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * 推送的一次 HTTP 连接（走系统的代理设置）。非 200 的应答抛 ServerErrorException（错误码为 HTTP 状态），
 * 超时抛 NetworkTimeoutException，其余网络错误抛 NetworkErrorException。
 */
public class NetConnection {

	private final String url;
	private HttpURLConnection connection;

	public NetConnection(Context context, String url) {
		this.url = url;
	}

	public InputStream openStream(NetRequest request) {
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setReadTimeout(request.getTimeout());
			if (!request.isKeepAlive()) {
				connection.setRequestProperty("Connection", "close");
			}
			if (!request.isGet()) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
				// With doOutput set, writing the body makes HttpURLConnection send a POST; the
				// body is getBody's form string in UTF-8.
				OutputStream out = connection.getOutputStream();
				out.write(request.getBody().getBytes("utf-8"));
				out.close();
			}
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new ServerErrorException(code, connection.getResponseMessage());
			}
			return connection.getInputStream();
		} catch (SocketTimeoutException e) {
			throw new NetworkTimeoutException(e.getMessage());
		} catch (IOException e) {
			throw new NetworkErrorException(e.getMessage());
		}
	}

	public int getResponseCode() {
		try {
			return connection.getResponseCode();
		} catch (IOException e) {
			return -1;
		}
	}

	/** 应答是 WAP 网关的 WML 页而不是结果 */
	public boolean isWml() {
		String type = connection.getContentType();
		return type != null && type.contains("wml");
	}

	public void disconnect() {
		if (connection != null) {
			connection.disconnect();
		}
	}
}
