/*
 * Reads the whole body into memory one byte at a time, decodes it with the platform default
 * charset and passes the text to the subclass's parseString.
 */
package com.common.push.async_http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 服务端返回字符串的解析器的父类
 */
public abstract class TextResponseParser extends ResponseParser {

	@Override
	public HttpResponse2 parse(InputStream is) {
		HttpResponse2 response = null;
		ByteArrayOutputStream bis = new ByteArrayOutputStream();
		try{
			int b = -1;
			while ( (b = is.read()) != -1 ) {
				bis.write(b);
			}
			byte[] data = bis.toByteArray();
			String str = new String(data);
			try{
				response = parseString(str);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}catch (IOException ex) {
			ex.printStackTrace();
		}catch(Exception e){
			e.printStackTrace();
		}

		// Read failures, a null stream, parse exceptions and a null from parseString all end here,
		// so parse never returns null; the fallback carries PARSER_ERROR (-3).
		if ( response == null ) {
			response = new HttpResponse2();
			response.setStatusCode(NetworkTask.PARSER_ERROR);
			response.setMessage("");
		}
		return response;
	}

	@Override
	abstract protected HttpResponse2 parseString(String str);
}
