/*
 * Response type carrying a list of NTFReturnReason entries as data; the getter returns null until
 * setData has been called.
 */
package com.netease.airticket.service.response;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFReturnReason;

import java.util.List;

public class NTFGetReturnReasonResponse extends BaseResponse {
    
    private List<NTFReturnReason> data ;
    
    public void setData(List<NTFReturnReason> data){
        this.data = data ;
    }
    
    public List<NTFReturnReason> getData(){
        return this.data ;
    }
}
