/*
 * Runnable that calls the splash activity's loadCampaignImage when it runs.
 */
package com.netease.railwayticket.activity;

class SplashDelayTask
    implements Runnable
{
    final SplashActivity activity;

    SplashDelayTask(SplashActivity splashactivity)
    {
        super();
        activity = splashactivity;
    }

    public void run()
    {
        activity.loadCampaignImage();
    }
}
