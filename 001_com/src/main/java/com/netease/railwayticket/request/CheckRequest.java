/*
 * Builds a GET request to the order check endpoint that carries a numeric check type and a ticket
 * time, and hands the reply to the shared SimpleResponseParser, which turns it into a plain
 * BaseResponse.
 */
package com.netease.railwayticket.request;

import com.common.async_http.ResponseParser;
import com.common.async_http.HttpRequestTask;
import com.common.httpclient.HttpRequest;

/**
 * 检查接口
 */
public class CheckRequest extends HttpRequestTask {
    
    /**
     * 检查类型
     */
    private int check;
    
    /**
     * Starts empty, but the only constructor overwrites it with the argument it is given, even
     * when that argument is null.
     */
    private String ticketTime = "";
    
    public CheckRequest(String ticketTime, int check) {
        this.ticketTime = ticketTime;
        this.check = check;
    }
    
    @Override
    protected HttpRequest createSendData() {
        String url = "http://service.example/order/checkEnable.do";
        NTESTrainRequestData data = new NTESTrainRequestData(url);
        data.setGet(true);
        data.addGetParam("check_type", String.valueOf(check));

        data.addGetParam("ticket_time", ticketTime);
        return data;
    }
    
    @Override
    protected ResponseParser createParser() {
        return new SimpleResponseParser();
    }
    
}
