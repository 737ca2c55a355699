/*
 * Parses a reply body into the generic BaseResponse through JsonMapper, and falls back to a
 * BaseResponse with retcode -3 when mapping yields null. The nested StringResponseParser skips
 * JSON and wraps the raw text instead.
 */
package com.netease.railwayticket.request;

import com.common.async_http.ResponseParser;
import com.common.async_http.BaseResponse;
import com.common.async_http.ByteStreamParser;

import unnamed.JsonMapper;

/**
 * The simple response parser
 */
public class SimpleResponseParser extends ByteStreamParser {

    @Override
    protected ResponseParser createParser() {
        return null;
    }

    @Override
    protected BaseResponse parser(String resultString) {
        BaseResponse response = JsonMapper.getInstance()
                .fromJson(resultString, BaseResponse.class);
        if (response == null) {
            response = new BaseResponse();
            // response text could not be parsed
            response.setRetcode(-3);
        }
        return response;
    }
    
    /**
     * This class will parse any response text as the result desc
     */
    public static class StringResponseParser extends ByteStreamParser {

        @Override
        protected ResponseParser createParser() {
            return null;
        }

        @Override
        protected BaseResponse parser(String resultString) {
            // Every body, even an empty or null one, gets the fixed retcode 200 and is stored
            // unchanged as the retdesc; no parsing is tried, so malformed text never makes this
            // parser fail.
            BaseResponse response = new BaseResponse();
            response.setRetcode(200);
            response.setRetdesc(resultString);
            return response;
        }
    }

}
