/*
 * Payment response whose payload is a single string in data, beside BaseResponse's status fields.
 */
package com.netease.airticket.service.response;

import com.common.async_http.BaseResponse;

/**
 * 支付：data 为支付页地址或支付信息
 */
public class NTFPayResponse extends BaseResponse {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
