/*
 * Response type whose data is a list of NTFTicket entries, stored and returned by reference
 * without copying.
 */
package com.netease.airticket.service.response;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFTicket;

import java.util.List;

public class NTFQueryTicketsResponse extends BaseResponse {

    private List<NTFTicket> data ;

    public void setData(List<NTFTicket> data){
        this.data = data ;
    }
    
    public List<NTFTicket> getData(){
        return this.data ;
    }
}
