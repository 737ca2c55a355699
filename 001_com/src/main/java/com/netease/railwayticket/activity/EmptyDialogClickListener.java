/*
 * Dialog click listener bound to the main activity whose click takes no action.
 */
package com.netease.railwayticket.activity;

import android.content.DialogInterface;

class EmptyDialogClickListener
    implements DialogInterface.OnClickListener
{
    final MainActivity2 activity;

    EmptyDialogClickListener(MainActivity2 mainactivity2)
    {
        super();
        activity = mainactivity2;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
