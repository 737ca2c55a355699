/*
 * Completion handler for the address save started from AirAddAddrssActivity; it either returns the
 * address to the caller or reports the error.
 */
package com.netease.airticket.activity;

import android.content.Intent;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService;

class UpdateAddressCallback implements NTBaseService.AirServiceListener<BaseResponse> {

    final AirAddAddrssActivity activity;

    UpdateAddressCallback(AirAddAddrssActivity airAddAddrssActivity) {
        this.activity = airAddAddrssActivity;
    }

    public void onRequestComplete(BaseResponse response) {
        this.activity.dismissLoading();
        // The response must not be null. On success, the address and isSelected go back under the
        // keys "data" and "isSelected" with result code -1 (RESULT_OK), and the screen closes.
        if (response.isSuccess()) {
            Intent data = new Intent();
            data.putExtra("data", this.activity.address);
            data.putExtra("isSelected", this.activity.isSelected);
            this.activity.setResult(-1, data);
            this.activity.finish();
            return;
        }
        // On failure the server's retdesc is shown and the screen stays open for another try.
        this.activity.showMessage(response.getRetdesc());
    }
}
