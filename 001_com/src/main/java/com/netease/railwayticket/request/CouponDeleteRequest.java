/*
 * Sends a coupon delete request flagged as secure, passing the coupon code list, the login id and
 * token, and a coupon type as query parameters. SimpleResponseParser turns the reply into a plain
 * BaseResponse.
 */
package com.netease.railwayticket.request;

import com.common.async_http.ResponseParser;
import com.common.async_http.HttpRequestTask;
import com.common.httpclient.HttpRequest;

/**
 * Remove Coupon
 */
public class CouponDeleteRequest extends HttpRequestTask {

    /**
     * coupon id
     */
    private String codeList;

    /**
     * Login id
     */
    private String login_id;

    /**
     * Login Token
     */
    private String login_token;

    /**
     * 优惠券验证类型
     * 
     */
    private String type;

    /**
     * Leaves all four fields null, and only the four-argument constructor fills them before
     * createSendData reads them.
     */
    public CouponDeleteRequest() {

    }

    public CouponDeleteRequest(String couponCodeList, String userId,
            String userToken, String couponType) {
        codeList = couponCodeList;
        login_id = userId;
        login_token = userToken;
        type = couponType;
    }

    @Override
    protected HttpRequest createSendData() {
        String url = "http://service.example/m/order/coupon/delete";
        NTESTrainRequestData reqData = new NTESTrainRequestData(url);

        reqData.setSecurity(true);

        // The parameters are added in a fixed order: the code list, then the login credentials,
        // then the type; addGetParam is called for each one even when its value is null.
        reqData.addGetParam("codeList", codeList);

        reqData.addGetParam("login_id", login_id);
        reqData.addGetParam("login_token", login_token);

        reqData.addGetParam("type", type);

        return reqData;
    }

    @Override
    protected ResponseParser createParser() {
        return new SimpleResponseParser();
    }

}
