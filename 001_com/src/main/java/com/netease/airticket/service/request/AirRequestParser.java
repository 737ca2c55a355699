/*
 * Turns a response body into an instance of the class given at construction through JsonMapper,
 * and puts a plain BaseResponse with retcode -3 in place of a null result.
 */
package com.netease.airticket.service.request;

import com.common.async_http.BaseResponse;
import com.common.async_http.ByteStreamParser;
import com.common.async_http.ResponseParser;

import unnamed.JsonMapper;

class AirRequestParser extends ByteStreamParser {

    final NTFBaseRequest owner;
    private Class<?> responseClz;

    public AirRequestParser(NTFBaseRequest request, Class clz) {
        owner = request;
        responseClz = clz;
    }


    @Override
    protected BaseResponse parser(String body) {
        // responseClz must be a BaseResponse subtype, or the cast throws ClassCastException
        // whenever the mapper returns a non-null object.
        BaseResponse bk = (BaseResponse) JsonMapper.getInstance().fromJson(body, responseClz);
        if(bk == null){
            //json parse error
            bk = new BaseResponse();
            bk.setRetcode(-3);
        }
        return bk;
    }

    @Override
    protected ResponseParser createParser() {
        return null;
    }
}
