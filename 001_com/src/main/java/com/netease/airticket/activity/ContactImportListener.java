package com.netease.airticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService;

/**
 * Import result. Progress is hidden on both outcomes. Success shows a toast and refreshes the
 * contacts; failure shows the server's retdesc.
 */
class ContactImportListener implements NTBaseService.AirServiceListener<BaseResponse> {
    final AirContactManageActivity activity;

    ContactImportListener(AirContactManageActivity paramAirContactManageActivity) {

        this.activity = paramAirContactManageActivity;
    }

    @Override
    public void onRequestComplete(BaseResponse baseResponse) {
        this.activity.hideProgress();
        if (baseResponse.isSuccess()) {
            this.activity.showToast("导入成功");
            this.activity.refreshContacts();
        }else{
            this.activity.showToast(baseResponse.getRetdesc());
        }
    }
}
