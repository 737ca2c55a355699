/*
 * Turns the text reply into an empty Response and ignores the body's contents.
 */
package com.netease.pushcenter.travel.xiaomi;

import com.common.push.async_http.Response;
import com.common.push.async_http.TextResponseParser;

public class ExtraResponseFactory extends TextResponseParser {

	@Override
	protected Response parseBody(String body) {
		Response response = new Response();
		return response;

	}

}
