/*
 * Handles the result of an address delete request: on success it shows a toast and reloads the
 * address list through the activity, otherwise it toasts the server's error description.
 */
package com.netease.airticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService;

class AddressDeleteCallback implements NTBaseService.AirServiceListener<BaseResponse> {
    final AirAddrManageActivity activity;

    AddressDeleteCallback(AirAddrManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestComplete(BaseResponse baseResponse)
    {
        if (baseResponse.isSuccess()) {
            this.activity.showToast("操作成功");
            this.activity.loadAddresses();
        }else{
            activity.showToast(baseResponse.getRetdesc());
        }
    }
}
