/*
 * Response type whose data is a single NTFCouponPage object, alongside the fields it inherits from
 * BaseResponse.
 */
package com.netease.airticket.service.response;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFCouponPage;

public class NTFQueryCouponResponse extends BaseResponse {

    private NTFCouponPage data ;

    public void setData(NTFCouponPage data){
        this.data = data ;
    }
    
    public NTFCouponPage getData(){
        return this.data ;
    }
    
}
