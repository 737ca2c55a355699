package com.netease.airticket.service.request;

import com.common.async_http.BaseResponse;
import com.common.async_http.BaseResponseParser;
import com.common.async_http.ResponseParser;

import unnamed.CouponJsonHelper;

class AirRequestParser extends BaseResponseParser {

    final NTFBaseRequest owner;
    private Class<?> responseClz;

    public AirRequestParser(NTFBaseRequest request, Class clz) {
        owner = request;
        responseClz = clz;
    }


    @Override
    protected BaseResponse parser(String body) {
        BaseResponse bk = (BaseResponse) CouponJsonHelper.getInstance().fromJson(body, responseClz);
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
