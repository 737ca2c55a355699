/*
 * Closes the login screen once the contact list request returns. A successful reply replaces the
 * app-wide passenger list, and in every case the activity finishes with RESULT_OK.
 */
package com.netease.railwayticket.activity;

import android.content.Intent;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService;
import com.netease.airticket.service.response.NTFGetContactResponse;
import com.netease.railwayticket.context.AppContext;

class ContactResponseListener2
    implements NTBaseService.AirServiceListener
{
    final NTESLoginActivity activity;

    ContactResponseListener2(NTESLoginActivity ntesloginactivity)
    {
        super();
        activity = ntesloginactivity;
    }

    public void onRequestComplete(BaseResponse response)
    {
        handleContactResponse((NTFGetContactResponse)response);
    }

    public void handleContactResponse(NTFGetContactResponse ntfgetcontactresponse)
    {
        activity.dismissLoading();
        // A failed reply keeps the previous passenger list but still closes the screen.
        if(ntfgetcontactresponse.isSuccess())
            AppContext.getInstance().setPassengerList(ntfgetcontactresponse.getData());
        Intent intent = new Intent();
        // LoginResponseListener sets busy when the new account differs from the stored one, so the
        // caller learns whether the account changed.
        intent.putExtra("hasChangedAccount", activity.busy);
        activity.setResult(-1, intent);
        activity.finish();
    }
}
