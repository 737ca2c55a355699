/*
 * Turns a response body stream into an HttpResponse2; parseString handles already-decoded text.
 */
package com.common.push.async_http;

import java.io.InputStream;

/**
 * 响应解析器，等待具体实现
 */

public abstract class ResponseParser {
	public abstract HttpResponse2 parse(InputStream is);
	protected abstract HttpResponse2 parseString(String text);
}
