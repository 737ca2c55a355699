/*
 * Response type whose data is a single NTFCoupon, alongside the fields inherited from
 * BaseResponse, such as retcode.
 */
package com.netease.airticket.service.response;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFCoupon;

public class NTFAssignCouponResponse extends BaseResponse {

    private NTFCoupon data ;

    public void setData(NTFCoupon data){
        this.data = data ;
    }
    
    public NTFCoupon getData(){
        return this.data ;
    }
}
