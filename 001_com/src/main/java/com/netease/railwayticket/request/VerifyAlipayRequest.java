/*
 * Sends a payment result to the server for checking. It posts the pay type, the caller's login id
 * and token, the raw result string, the order id and the pay method as form parameters. The
 * constructor captures every value, and createSendData builds the POST from them when the task
 * framework asks. The anonymous parser maps the JSON reply onto VerifyAlipayResponse, which adds
 * no fields of its own to BaseResponse.
 */
package com.netease.railwayticket.request;

import com.common.async_http.BaseResponse;
import com.common.async_http.ByteStreamParser;
import com.common.async_http.HttpRequestTask;
import com.common.async_http.ResponseParser;
import com.common.httpclient.HttpRequest;

import unnamed.JsonMapper;

/**
 * 支付宝客户端支付结果交给服务端验证（返回 SUCCESS 即已支付）
 */
public class VerifyAlipayRequest extends HttpRequestTask {

    private final int type;
    private final String gorderId;
    private final String payMethod;
    private final String payResult;
    private final String loginId;
    private final String loginToken;

    /**
     * All six values are stored as given and sent unchanged; nothing here checks for null or empty
     * strings.
     */
    public VerifyAlipayRequest(int type, String gorderId, String payMethod, String payResult, String loginId,
            String loginToken) {
        this.type = type;
        this.gorderId = gorderId;
        this.payMethod = payMethod;
        this.payResult = payResult;
        this.loginId = loginId;
        this.loginToken = loginToken;
    }

    @Override
    protected HttpRequest createSendData() {
        NTESTrainRequestData data = new NTESTrainRequestData("http://airticket.example/encrypt/login/validateAliPay.do");
        data.addPostParam("type", type);
        data.addPostParam("login_id", loginId);
        data.addPostParam("login_token", loginToken);
        data.addPostParam("payResult", payResult);
        data.addPostParam("gorder_id", gorderId);
        data.addPostParam("pay_method", payMethod);
        return data;
    }

    @Override
    protected ResponseParser createParser() {
        return new ByteStreamParser() {
            @Override
            protected BaseResponse parser(String result) {
                return JsonMapper.getInstance().fromJson(result, VerifyAlipayResponse.class);
            }

            @Override
            protected ResponseParser createParser() {
                return null;
            }
        };
    }

    /**
     * Declares nothing, so only what BaseResponse itself declares is filled from the reply.
     */
    public static class VerifyAlipayResponse extends BaseResponse {
    }
}
