/*
 * Queries the logged-in user's balance with a secure request. The login id and token are read from
 * the UserSession singleton when the request is built, not when the task is constructed. The inner
 * parser maps the JSON reply onto QueryBalanceResponse, which exposes an activated flag and a
 * string result, and text that cannot be mapped becomes a bare BaseResponse with retcode -3.
 */
package com.netease.railwayticket.request;

import com.common.async_http.ResponseParser;
import com.common.async_http.HttpRequestTask;
import com.common.async_http.BaseResponse;
import com.common.async_http.ByteStreamParser;
import com.common.httpclient.HttpRequest;

import unnamed.JsonMapper;
import unnamed.UserSession;

/**
 * Check coupon status
 */
public class QueryBalanceRequest extends HttpRequestTask {

    /**
     * The session values are read each time this method runs, so the parameters hold the
     * credentials current at that moment rather than those present when the task was created.
     */
    @Override
    protected HttpRequest createSendData() {
        String url = "http://service.example/order/queryBalance.do";
        NTESTrainRequestData reqData = new NTESTrainRequestData(url);
        reqData.setSecurity(true);

        reqData.addGetParam("login_id", UserSession
                .getInstance().getLoginId());
        reqData.addGetParam("login_token", UserSession
                .getInstance().getLoginToken());
        return reqData;
    }

    @Override
    protected ResponseParser createParser() {
        return new QueryBalanceResponseParser(this);
    }

    public static class QueryBalanceResponse extends BaseResponse {
        /**
         * Keeps the Java default of false until setActivated is called.
         */
        private boolean activated;
        /**
         * result
         */
        private String object;
        
        public boolean isActivated() {
            return activated;
        }
        public void setActivated(boolean activated) {
            this.activated = activated;
        }
        /**
         * @return the object
         */
        public String getObject() {
            return object;
        }
        /**
         * @param object the object to set
         */
        public void setObject(String object) {
            this.object = object;
        }
        
        
    }

    class QueryBalanceResponseParser extends ByteStreamParser {

        final QueryBalanceRequest request;

        /**
         * Constructor
         * 
         * @param request
         *            Request related with this parser
         */
        QueryBalanceResponseParser(QueryBalanceRequest request) {
            this.request = request;
        }



        @Override
        protected ResponseParser createParser() {
            return  null;
        }

        
        @Override
        protected BaseResponse parser(String resultString) {
            // A null result from fromJson becomes a BaseResponse with retcode -3, so the caller
            // must check the type before reading activated or object.
            BaseResponse response = JsonMapper.getInstance()
                    .fromJson(resultString, QueryBalanceResponse.class);
            if (response == null) {
                response = new BaseResponse();
                // response text could not be parsed
                response.setRetcode(-3);
            }
            return response;
        }

    }

}
