/*
 * Negative-button listener for the download prompt that PushUrlClickListener builds.
 */
package com.netease.railwayticket.activity;

import android.content.DialogInterface;

class CancelDialogClickListener2
    implements android.content.DialogInterface.OnClickListener
{
    final PushUrlClickListener owner;

    CancelDialogClickListener2(PushUrlClickListener pushurlclicklistener)
    {
        super();
        owner = pushurlclicklistener;
    }

    /**
     * The body is empty, so this listener adds no action of its own to the click.
     */
    public void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
