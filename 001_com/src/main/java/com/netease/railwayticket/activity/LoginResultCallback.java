/*
 * Reacts to the railway login for AwardListActivity: success calls loadHuocheAwards, failure
 * closes the activity, and the login-id callback does nothing.
 */
package com.netease.railwayticket.activity;

import com.netease.huoche.publicservice.LoginHuocheCallBack;

class LoginResultCallback
    implements LoginHuocheCallBack
{
    final AwardListActivity activity;

    LoginResultCallback(AwardListActivity awardlistactivity)
    {
        super();
        activity = awardlistactivity;
    }

    public void on12306LoginSuccess()
    {
        activity.loadHuocheAwards();
    }

    public void onGet12306LoginId()
    {
    }

    /**
     * The failure code and message are not used.
     */
    public void on12306LoginFail(int i, String s)
    {
        activity.finish();
    }
}
