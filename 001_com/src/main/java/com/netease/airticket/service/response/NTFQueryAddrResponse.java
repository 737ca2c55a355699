/*
 * Response type whose data is a list of NTFContactAddress entries, kept by reference and returned
 * unchanged by getData.
 */
package com.netease.airticket.service.response;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFContactAddress;

import java.util.List;

public class NTFQueryAddrResponse extends BaseResponse {

    private List<NTFContactAddress> data;

    public void setData(List<NTFContactAddress> data) {
        this.data = data;
    }

    public List<NTFContactAddress> getData() {
        return data;
    }
}
