/*
 * Handles the reply to an add-address request. The loading indicator is always dismissed first. On
 * success the activity closes with RESULT_OK (-1) so the caller can react; on failure it stays
 * open and toasts the server's retdesc.
 */
package com.netease.airticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService.AirServiceListener;

class AddAddressCallback implements AirServiceListener<BaseResponse> {
    final AirAddAddrssActivity activity;

    AddAddressCallback(AirAddAddrssActivity airAddAddrssActivity) {
        this.activity = airAddAddrssActivity;
    }

    @Override // com.netease.airticket.service.NTBaseService.AirServiceListener
    public void onRequestComplete(BaseResponse result) {
        this.activity.dismissLoading();
        if (result.isSuccess()) {
            this.activity.setResult(-1);
            this.activity.finish();
            return;
        }
        this.activity.showToast(result.getRetdesc());
    }
}
