package com.netease.railwayticket.activity;

import com.netease.huoche.publicservice.LoginHuocheCallBack;

class HuocheLoginCallback
    implements LoginHuocheCallBack
{
    final AwardListActivity activity;

    HuocheLoginCallback(AwardListActivity awardlistactivity)
    {
        super();
        activity = awardlistactivity;
    }

    public void on12306LoginSuccess()
    {
        activity.queryHuocheAward();
    }

    public void onGet12306LoginId()
    {
    }

    /**
     * Any login failure closes the activity; the code and message are ignored.
     */
    public void on12306LoginFail(int i, String s)
    {
        activity.finish();
    }
}
