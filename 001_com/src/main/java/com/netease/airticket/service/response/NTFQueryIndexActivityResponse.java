/*
 * Response type holding one NTFIndexPage as data; getData returns null until setData has stored a
 * value.
 */
package com.netease.airticket.service.response;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFIndexPage;

public class NTFQueryIndexActivityResponse extends BaseResponse {
    
    private NTFIndexPage data ;
    
    public void setData(NTFIndexPage data){
        this.data = data ;
    }
    
    public NTFIndexPage getData(){
        return this.data ;
    }

}
