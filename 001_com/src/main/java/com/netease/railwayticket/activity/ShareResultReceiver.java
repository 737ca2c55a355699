/*
 * Ends the share screen when a share result broadcast arrives. Success reports 1 and failure 0 to
 * the static shareListener when one is set, together with the channel extra, and then the activity
 * finishes; other actions are ignored.
 */
package com.netease.railwayticket.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShareResultReceiver extends BroadcastReceiver
{
    final ShareNewActivity activity;

    ShareResultReceiver(ShareNewActivity sharenewactivity)
    {
        super();
        activity = sharenewactivity;
    }

    public void onReceive(Context context, Intent intent)
    {
        if(intent != null && intent.getAction().equals("SHARE_RESULT_SUCCESS"))
        {
            if(ShareNewActivity.shareListener != null)
                ShareNewActivity.shareListener.onShare(1, (new StringBuilder()).append(intent.getStringExtra("channel")).toString());
            activity.finish();
        } else
        if(intent != null && intent.getAction().equals("SHARE_RESULT_FAIL"))
        {
            if(ShareNewActivity.shareListener != null)
                ShareNewActivity.shareListener.onShare(0, (new StringBuilder()).append(intent.getStringExtra("channel")).toString());
            activity.finish();
        }
    }
}
