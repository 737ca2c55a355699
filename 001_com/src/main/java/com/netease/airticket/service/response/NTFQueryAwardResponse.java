/*
 * Response type whose data is a list of NTFAward entries, set and read through a plain getter and
 * setter pair.
 */
package com.netease.airticket.service.response;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFAward;

import java.util.List;

public class NTFQueryAwardResponse extends BaseResponse {

    private List<NTFAward> data;

    public void setData(List<NTFAward> data) {
        this.data = data;
    }

    public List<NTFAward> getData() {
        return data;
    }

}
