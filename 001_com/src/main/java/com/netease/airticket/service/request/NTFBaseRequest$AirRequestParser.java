package com.netease.airticket.service.request;

import com.common.async_http.BaseResponse;
import com.common.async_http.ByteStreamParser;
import com.common.async_http.ResponseParser;

import unnamed.JsonMapper;

/**
 * Maps the response JSON onto the response class given to NTFBaseRequest.
 */
class NTFBaseRequest$AirRequestParser extends ByteStreamParser {

    private Class<?> responseClz;
    final NTFBaseRequest outer;

    public NTFBaseRequest$AirRequestParser(NTFBaseRequest airbaserequest, Class response) {
        super();
        this.outer = airbaserequest;
        responseClz = response;
    }

    protected ResponseParser createParser() {
        return null;
    }

    protected BaseResponse parser(String json) {
        BaseResponse responseBase = (BaseResponse)JsonMapper.getInstance().fromJson(json, responseClz);
        // A null mapping becomes an empty BaseResponse with retcode -3, so callers never receive
        // null.
        if(responseBase == null)
        {
            responseBase = new BaseResponse();
            responseBase.setRetcode(-3);
        }
        return responseBase;
    }
}
