/*
 * Response type carrying a list of NTFCoupon entries as data, unlike the single coupon that the
 * assign response holds.
 */
package com.netease.airticket.service.response;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFCoupon;

import java.util.List;

public class NTFQueryAvailableCouponResponse extends BaseResponse {

    private List<NTFCoupon> data;

    public void setData(List<NTFCoupon> data) {
        this.data = data;
    }

    public List<NTFCoupon> getData() {
        return data;
    }
}
