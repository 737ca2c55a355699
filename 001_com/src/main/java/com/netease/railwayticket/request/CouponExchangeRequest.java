/*
 * Builds a secure request that assigns a coupon code to the logged-in user and can tie it to an
 * order. The constructor sets the code and the credentials, and setOrder_id can later add an order
 * id and replace the credentials. createSendData reads whatever state is current at that point,
 * and SimpleResponseParser turns the reply into a BaseResponse.
 */
package com.netease.railwayticket.request;

import com.common.async_http.ResponseParser;
import com.common.async_http.HttpRequestTask;
import com.common.httpclient.HttpRequest;
import com.common.util.CommonUtil;

/**
 * Exchange Coupon
 */
public class CouponExchangeRequest extends HttpRequestTask {
    /**
     * coupon id
     */
    private String code;

    /**
     * order id
     */
    private String order_id;

    /**
     * Login id
     */
    private String login_id;

    /**
     * Login Token
     */
    private String login_token;

    public CouponExchangeRequest(String couponCode, String userId,
            String userToken) {
        code = couponCode;
        login_id = userId;
        login_token = userToken;
    }

    /**
     * Overwrites the login id and token as well as setting the order, so calling it after
     * construction replaces the constructor's credentials.
     */
    public void setOrder_id(String order_id, String userId, String userToken) {
        this.order_id = order_id;
        login_id = userId;
        login_token = userToken;
    }

    @Override
    protected HttpRequest createSendData() {
        String url = "http://service.example/m/order/assign_code.do";
        NTESTrainRequestData reqData = new NTESTrainRequestData(url);

        reqData.setSecurity(true);

        reqData.addGetParam("login_id", login_id);
        reqData.addGetParam("login_token", login_token);

        reqData.addGetParam("code", code);

        // order_id starts null, so the parameter is sent only after setOrder_id has given a
        // non-empty value; a null or empty value leaves it out of the query.
        if (CommonUtil.isNotEmpty(order_id)) {
            reqData.addGetParam("order_id", order_id);
        }

        return reqData;
    }

    @Override
    protected ResponseParser createParser() {
        return new SimpleResponseParser();
    }

}
