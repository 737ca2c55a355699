/*
 * Response type wrapping a single NTFSpecialTicketPage as data, with retcode coming from
 * BaseResponse.
 */
package com.netease.airticket.service.response;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFSpecialTicketPage;

public class NTFQuerySpecialTicketResponse extends BaseResponse {
    
    private NTFSpecialTicketPage data ;
    
    public void setData(NTFSpecialTicketPage data){
        this.data = data ;
    }
    
    public NTFSpecialTicketPage getData(){
        return this.data ;
    }

}
