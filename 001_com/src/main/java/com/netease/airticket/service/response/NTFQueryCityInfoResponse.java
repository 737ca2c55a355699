/*
 * Response type holding one NTFAirportCityPage as data, in addition to what BaseResponse carries,
 * such as retcode.
 */
package com.netease.airticket.service.response;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFAirportCityPage;

public class NTFQueryCityInfoResponse extends BaseResponse {

    private NTFAirportCityPage data;

    public void setData(NTFAirportCityPage data) {
        this.data = data;
    }

    public NTFAirportCityPage getData() {
        return data;
    }

}
