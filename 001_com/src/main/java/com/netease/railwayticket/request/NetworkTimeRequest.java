/*
 * Asks the server for its current time with a bare request that carries no parameters, then maps
 * the JSON reply onto NetworkTimeResponse. The task framework calls createSendData to get the
 * request and createParser to read the reply. The parser does all of its work in parser(String).
 */
package com.netease.railwayticket.request;

import com.common.async_http.BaseResponse;
import com.common.async_http.ByteStreamParser;
import com.common.async_http.HttpRequestTask;
import com.common.async_http.ResponseParser;
import com.common.httpclient.HttpRequest;

import unnamed.JsonMapper;

/**
 * 服务器时间：订单的剩余支付时间按它计算
 */
public class NetworkTimeRequest extends HttpRequestTask {

    @Override
    protected HttpRequest createSendData() {
        NTESTrainRequestData data = new NTESTrainRequestData("http://api.example/m/serverTime.do");
        return data;
    }

    @Override
    protected ResponseParser createParser() {
        return new ByteStreamParser() {
            @Override
            protected BaseResponse parser(String result) {
                return JsonMapper.getInstance().fromJson(result, NetworkTimeResponse.class);
            }

            @Override
            protected ResponseParser createParser() {
                // Returns no nested parser, since the body text is mapped in one step above.
                return null;
            }
        };
    }

    public static class NetworkTimeResponse extends BaseResponse {

        /** 服务器时间，单位秒 */
        private String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
