/*
 * Response type holding one NTFRules object as data, on top of the state it inherits from
 * BaseResponse.
 */
package com.netease.airticket.service.response;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFRules;

public class NTFGeneralRulesResponse extends BaseResponse {
    
    private NTFRules data;
    
    public void setData(NTFRules data){
        this.data = data ;
    }
    
    public NTFRules getData(){
        return this.data ;
    }

}
