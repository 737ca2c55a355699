/*
 * Requests the awards of a logged-in user, sending the login id and token in a secure request. The
 * inner parser maps the JSON reply onto GetMyAwardResponse, whose object field carries the
 * NTFAward array. Text that cannot be mapped yields a bare BaseResponse with retcode -3 instead.
 */
package com.netease.railwayticket.request;

import com.common.async_http.ResponseParser;
import com.common.async_http.HttpRequestTask;
import com.common.async_http.BaseResponse;
import com.common.async_http.ByteStreamParser;
import com.common.httpclient.HttpRequest;
import com.netease.airticket.model.NTFAward;

import unnamed.JsonMapper;

/**
 * Get award
 */
public class GetMyAwardRequest extends HttpRequestTask {

    /**
     * Login id
     */
    private String login_id;

    /**
     * Login Token
     */
    private String login_token;

    /**
     * Stores the credentials, which createSendData later sends unchanged.
     */
    public GetMyAwardRequest(String login_id, String login_token) {
        this.login_id = login_id;
        this.login_token = login_token;
    }

    @Override
    protected HttpRequest createSendData() {
        String url = "http://service.example/m/coupon/queryOtherProductCoupon.do";
        NTESTrainRequestData reqData = new NTESTrainRequestData(url);
        reqData.setSecurity(true);

        reqData.addGetParam("login_id", login_id);
        reqData.addGetParam("login_token", login_token);

        return reqData;
    }

    @Override
    protected ResponseParser createParser() {
        return new GetMyAwardResponseParser(this);
    }

    class GetMyAwardResponseParser extends ByteStreamParser {
        final GetMyAwardRequest request;

        GetMyAwardResponseParser(GetMyAwardRequest request) {
            this.request = request;
        }



        @Override
        protected ResponseParser createParser() {   
            return null;
        }



        @Override
        protected BaseResponse parser(String resultString) {
            // A null result from fromJson is swapped for a BaseResponse with retcode -3, so
            // callers get a non-null result but must check its type before casting it to
            // GetMyAwardResponse.
            BaseResponse response = JsonMapper.getInstance()
                    .fromJson(resultString, GetMyAwardResponse.class);
            if (response == null) {
                response = new BaseResponse();
                // response text could not be parsed
                response.setRetcode(-3);
            }
            return response;
        }

    }

    /**
     * Response of getting awards
     */
    public static class GetMyAwardResponse extends BaseResponse {

        /**
         * List of awards
         */
        private NTFAward[] object;

        /**
         * There is no empty default here: object stays null until setObject is called, so callers
         * should check for null.
         */
        public NTFAward[] getObject() {
            return object;
        }

        public void setObject(NTFAward[] object) {
            this.object = object;
        }
    }
}
