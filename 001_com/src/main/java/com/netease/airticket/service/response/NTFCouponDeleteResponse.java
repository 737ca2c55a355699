package com.netease.airticket.service.response;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFCouponDelete;

import java.util.List;

public class NTFCouponDeleteResponse extends BaseResponse {

    private List<NTFCouponDelete> data;

    public void setData(List<NTFCouponDelete> data) {
        this.data = data;
    }

    public List<NTFCouponDelete> getData() {
        return data;
    }
}
