/*
 * Response for deleting coupons: BaseResponse supplies status and message, and data holds a list
 * of per-coupon results, null until set.
 */
package com.netease.airticket.service.response;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFCouponDelete;

import java.util.List;

/**
 * 删除优惠券的结果
 */
public class NTFCouponDeleteResponse extends BaseResponse {

    private List<NTFCouponDelete> data;

    public List<NTFCouponDelete> getData() {
        return data;
    }

    public void setData(List<NTFCouponDelete> data) {
        this.data = data;
    }
}
