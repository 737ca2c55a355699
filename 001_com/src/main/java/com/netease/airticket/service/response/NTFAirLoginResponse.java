/*
 * Response type for a login call, holding one NTFLogin as data next to what BaseResponse already
 * carries, such as retcode.
 */
package com.netease.airticket.service.response;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFLogin;

public class NTFAirLoginResponse extends BaseResponse {

    private NTFLogin data;

    public void setData(NTFLogin data) {
        this.data = data;
    }
    
    public NTFLogin getData() {
        return data;
    }
    
}
