/*
 * Dialog button listener that asks the main activity to run its update check, whatever button
 * index is passed.
 */
package com.netease.railwayticket.activity;

import android.content.DialogInterface;

class ActivityDialogClickListener
    implements DialogInterface.OnClickListener
{
    final MainActivity2 activity;

    ActivityDialogClickListener(MainActivity2 mainactivity2)
    {
        super();
        activity = mainactivity2;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        activity.checkUpdate();
    }
}
