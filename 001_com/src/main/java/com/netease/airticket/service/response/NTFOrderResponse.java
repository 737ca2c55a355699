/*
 * Response type holding a single NTFOrderResult as data, next to the fields BaseResponse provides,
 * such as retcode.
 */
package com.netease.airticket.service.response;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFOrderResult;

public class NTFOrderResponse extends BaseResponse {
    
    private NTFOrderResult data;

    public void setData(NTFOrderResult data){
        this.data = data ;
    }
    
    public NTFOrderResult getData(){
        return this.data; 
    }
}
