/*
 * Processes the reply to an account login request. On success it stores the session value as a
 * cookie, flags an account switch, saves the new login and starts loading contacts, which
 * ContactResponseListener2 then handles. On failure it marks the app logged out and shows the
 * server's message.
 */
package com.netease.railwayticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.model.NTFLogin;
import com.netease.airticket.service.NTBaseService;
import com.netease.airticket.service.response.NTFAirLoginResponse;
import com.netease.railwayticket.context.AppContext;

import unnamed.CookieUtil;

import com.common.util.CommonUtil;

class LoginResponseListener
    implements NTBaseService.AirServiceListener
{
    final NTESLoginActivity activity;

    LoginResponseListener(NTESLoginActivity ntesloginactivity)
    {
        super();
        activity = ntesloginactivity;
    }

    public void onRequestComplete(BaseResponse response)
    {
        handleLoginResponse((NTFAirLoginResponse)response);
    }

    public void handleLoginResponse(NTFAirLoginResponse ntfairloginresponse)
    {
        activity.dismissLoading();
        if(ntfairloginresponse.isSuccess())
        {
            NTFLogin ntflogin = AppContext.getInstance().getLogin();
            NTFLogin ntflogin1 = ntfairloginresponse.getData();
            // The cookie is written as NTES_SESS=<value> with path "/" on the shown domain.
            CookieUtil.setCookie((new StringBuilder("NTES_SESS=")).append(ntflogin1.getCookie()).toString(), "/", ".portal.example");
            // busy turns true only when an earlier login with a non-empty account id exists and
            // that id differs from the new one, so this check must run before setLogin overwrites
            // the old login. Example: old id "a" and new id "b" give true, while no earlier login
            // leaves busy unchanged.
            if(CommonUtil.isNotEmpty(ntflogin) && CommonUtil.isNotEmpty(ntflogin.getAccountId()) && !ntflogin.getAccountId().equals(ntflogin1.getAccountId()))
                activity.busy = true;
            AppContext.getInstance().setLogin(ntflogin1);
            activity.loadContacts();
        } else
        {
            AppContext.getInstance().setLoggedIn(false);
            activity.showToast(ntfairloginresponse.getRetdesc());
        }
    }
}
