/*
 * Handles the batch contact import result by always closing the progress dialog first. On success
 * it toasts and reloads contacts through the activity; otherwise it toasts the server's error
 * description.
 */
package com.netease.airticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService;

class BatchAddCallback implements NTBaseService.AirServiceListener<BaseResponse> {
    final AirContactManageActivity activity;

    BatchAddCallback(AirContactManageActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onRequestComplete(BaseResponse baseResponse) {
        this.activity.dismissProgressDialog();
        if (baseResponse.isSuccess()) {
            this.activity.showToast("导入成功");
            this.activity.loadContacts();
        }else{
            this.activity.showToast(baseResponse.getRetdesc());
        }
    }
}
