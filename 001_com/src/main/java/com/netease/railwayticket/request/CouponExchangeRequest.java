package com.netease.railwayticket.request;

import com.common.async_http.ResponseParser;
import com.common.async_http.BaseRequest;
import com.common.httpclient.RequestData;
import com.common.util.StringUtil;

/**
 * Exchange Coupon
 */
public class CouponExchangeRequest extends BaseRequest {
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

    public void setOrder_id(String order_id, String userId, String userToken) {
        this.order_id = order_id;
        login_id = userId;
        login_token = userToken;
    }

    @Override
    protected RequestData createSendData() {
        String url = "http://service.example/m/order/assign_code.do";
        NTESTrainRequestData reqData = new NTESTrainRequestData(url);

        reqData.setSecurity(true);

        reqData.addGetParam("login_id", login_id);
        reqData.addGetParam("login_token", login_token);

        reqData.addGetParam("code", code);

        if (StringUtil.isNotEmpty((Object) order_id)) {
            reqData.addGetParam("order_id", order_id);
        }

        return reqData;
    }

    @Override
    protected ResponseParser createParser() {
        return new SimpleResponseParser();
    }

}
