/*
 * Response type whose data is a list of NTFContact entries, stored and returned by reference
 * without copying.
 */
package com.netease.airticket.service.response;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFContact;

import java.util.List;

public class NTFGetContactResponse extends BaseResponse {

    private List<NTFContact> data ;

    public void setData(List<NTFContact> data){
        this.data = data ;
    }
    
    public List<NTFContact> getData(){
        return this.data ;
    }
}
