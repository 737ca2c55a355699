/*
 * Fetches the coupons available to a logged-in user with a secure request that carries the login
 * id and token. Its own parser maps the JSON reply onto AvailableCouponsResponse, whose setObject
 * converts the payload into an NTFCoupon array. Text that cannot be mapped yields a bare
 * BaseResponse with retcode -3 instead, so callers must check the response type before they cast
 * it and read the list.
 */
package com.netease.railwayticket.request;

import com.common.async_http.ResponseParser;
import com.common.async_http.HttpRequestTask;
import com.common.async_http.BaseResponse;
import com.common.async_http.ByteStreamParser;
import com.common.httpclient.HttpRequest;
import com.netease.airticket.model.NTFCoupon;

import unnamed.JsonMapper;

/**
 * Get all available coupons
 */
public class GetAllAvailableCouponsRequest extends HttpRequestTask {

    /**
     * Package-private and set only by the constructor; createSendData reads it when it builds the
     * query.
     */
    String login_id;

    String login_token;

    /**
     * Constructor
     * 
     * @param login_id
     *            id of login user
     * @param login_token
     *            token of login user
     */
    public GetAllAvailableCouponsRequest(String login_id, String login_token) {
        this.login_id = login_id;
        this.login_token = login_token;
    }

    @Override
    protected HttpRequest createSendData() {
        String url = "http://service.example/m/order/available_code.do";
        NTESTrainRequestData reqData = new NTESTrainRequestData(url);
        reqData.setSecurity(true);
        reqData.addGetParam("login_id", login_id);
        reqData.addGetParam("login_token", login_token);
        return reqData;
    }

    @Override
    protected ResponseParser createParser() {
        return new AvailableCouponsResponseParser(this);
    }

    class AvailableCouponsResponseParser extends ByteStreamParser {

        final GetAllAvailableCouponsRequest request;

        /**
         * Constructor
         * 
         * @param request
         *            Request related with this parser
         */
        AvailableCouponsResponseParser(GetAllAvailableCouponsRequest request) {
            this.request = request;
        }

        @Override
        protected ResponseParser createParser() {
            return null;
        }

        @Override
        protected BaseResponse parser(String resultString) {
            // A null result from fromJson is replaced below by a BaseResponse with retcode -3, so
            // this method never returns null.
            BaseResponse response = JsonMapper
                    .getInstance().fromJson(resultString,
                            AvailableCouponsResponse.class);
            if (response == null) {
                response = new BaseResponse();
                // response text could not be parsed
                response.setRetcode(-3);
            }
            return response;
        }

    }

    /**
     * Response of getting available coupons
     */
    public static class AvailableCouponsResponse extends BaseResponse {

        /**
         * List of available coupons
         */
        private NTFCoupon[] list = new NTFCoupon[0];

        /**
         * Takes the untyped payload and converts it into NTFCoupon[] with mapToObject. A null
         * argument keeps the current list, and a null mapping result resets the list to an empty
         * array, so this setter never leaves the list null.
         */
        public void setObject(Object obj) {
            if (obj != null) {
                list = JsonMapper.getInstance().mapToObject(obj,
                        NTFCoupon[].class);
                if (list == null) {
                    list = new NTFCoupon[0];
                }
            }
        }

        public NTFCoupon[] getList() {
            return list;
        }

        /**
         * Unlike setObject, this stores its argument as it is, including null.
         */
        public void setList(NTFCoupon[] list) {
            this.list = list;
        }

    }

}
