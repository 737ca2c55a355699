/*
 * Handles a contact delete result: success shows a toast and reloads the list through the
 * activity's loadContacts, and failure shows the server's error description; no progress dialog is
 * touched here.
 */
package com.netease.airticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService;

class ContactDeleteCallback implements NTBaseService.AirServiceListener<BaseResponse> {
    final AirContactManageActivity activity;

    ContactDeleteCallback(AirContactManageActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onRequestComplete(BaseResponse baseResponse) {
        if (baseResponse.isSuccess()) {
            this.activity.showToast("操作成功");
            this.activity.loadContacts();
        }else{
            this.activity.showToast(baseResponse.getRetdesc());
        }
    }
}
