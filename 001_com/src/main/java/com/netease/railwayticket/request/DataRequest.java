/*
 * Downloads a URL's bytes as they are. NTESTrainRequestData carries the bare URL, and DataParser
 * reads the whole stream into DataResponse with no text decoding.
 */
package com.netease.railwayticket.request;

import com.common.async_http.BaseResponse;
import com.common.async_http.HttpRequestTask;
import com.common.async_http.ResponseParser;
import com.common.httpclient.HttpRequest;
import com.common.util.CommonUtil;

import java.io.InputStream;

/**
 * 下载一个文件，原样取回其字节
 */
public class DataRequest extends HttpRequestTask {

    private final String url;

    public DataRequest(String url) {
        this.url = url;
    }

    @Override
    protected HttpRequest createSendData() {
        return new NTESTrainRequestData(url);
    }

    @Override
    protected ResponseParser createParser() {
        return new DataParser();
    }

    static class DataParser extends ResponseParser {

        @Override
        public BaseResponse parse(InputStream entity) {
            DataResponse response = new DataResponse();
            response.data = CommonUtil.readStreamToBytes(entity);
            response.setRetcode(response.data == null ? -3 : 200);
            return response;
        }

        @Override
        protected BaseResponse parser(String result) {
            return null;
        }

        @Override
        protected ResponseParser createParser() {
            return null;
        }
    }

    public static class DataResponse extends BaseResponse {

        /**
         * Set only by DataParser; null when reading failed.
         */
        private byte[] data;

        public byte[] getData() {
            return data;
        }
    }
}
