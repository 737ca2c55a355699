/*
 * Positive-button listener for the download prompt: it opens a fixed download page through an
 * ACTION_VIEW intent started from the push message activity.
 */
package com.netease.railwayticket.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DownloadClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final PushUrlClickListener owner;

    DownloadClickListener(PushUrlClickListener pushurlclicklistener)
    {
        super();
        owner = pushurlclicklistener;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        Uri uri = Uri.parse("http://lottery.portal.example/m/downfile.html?plat=android&channel=partner");
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // If no app can handle the intent, startActivity throws; the exception is printed and the
        // click has no further effect.
        try
        {
            owner.activity.startActivity(intent);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
