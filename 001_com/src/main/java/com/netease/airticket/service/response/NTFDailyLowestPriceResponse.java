/*
 * Response type whose data is a list of NTFLowPriceDate entries; getData returns the stored list
 * itself, or null if it was never set.
 */
package com.netease.airticket.service.response;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFLowPriceDate;

import java.util.List;

public class NTFDailyLowestPriceResponse extends BaseResponse {

    private List<NTFLowPriceDate> data;
    public void setData(List<NTFLowPriceDate> data) {
        this.data = data;
    }
    
    public List<NTFLowPriceDate> getData() {
        return data;
    }
}
