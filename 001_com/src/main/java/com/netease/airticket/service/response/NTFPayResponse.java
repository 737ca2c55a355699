package com.netease.airticket.service.response;

import com.common.async_http.BaseResponse;

/**
 * 支付、取消订单的返回：data 为支付地址或支付信息
 */
public class NTFPayResponse extends BaseResponse {

    private String data;

    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
