package com.netease.railwayticket.request;

import com.common.async_http.ResponseParser;
import com.common.async_http.BaseRequest;
import com.common.async_http.BaseResponse;
import com.common.async_http.TextResponseParser;
import com.common.httpclient.RequestData;
import com.netease.airticket.model.NTFAward;

import unnamed.CouponJsonHelper;

/**
 * Get award
 */
public class GetMyAwardRequest extends BaseRequest {

    /**
     * Login id
     */
    private String login_id;

    /**
     * Login Token
     */
    private String login_token;

    public GetMyAwardRequest(String login_id, String login_token) {
        this.login_id = login_id;
        this.login_token = login_token;
    }

    @Override
    protected RequestData createSendData() {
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

    class GetMyAwardResponseParser extends TextResponseParser {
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
            BaseResponse response = CouponJsonHelper.getInstance()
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

        public NTFAward[] getObject() {
            return object;
        }

        public void setObject(NTFAward[] object) {
            this.object = object;
        }
    }
}
