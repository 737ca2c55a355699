/*
 * Response type wrapping one NTFOrderListResut as data, alongside the state it inherits from
 * BaseResponse.
 */
package com.netease.airticket.service.response;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFOrderListResut;

public class NTFQueryAirOrderListResponse extends BaseResponse {

    private NTFOrderListResut data;

    public void setData(NTFOrderListResut data) {
        this.data = data;
    }

    public NTFOrderListResut getData() {
        return data;
    }
}
