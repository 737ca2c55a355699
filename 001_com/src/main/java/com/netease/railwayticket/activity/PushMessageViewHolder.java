/*
 * Holds the child views of one push message row so getView can fill a recycled row without looking
 * them up again.
 */
package com.netease.railwayticket.activity;

import android.view.View;
import android.widget.TextView;

class PushMessageViewHolder
{
    TextView timeText;
    TextView titleText;
    TextView contentText;
    View entryIcon;
    View unreadIcon;
    final PushMessageAdapter adapter;

    PushMessageViewHolder(PushMessageAdapter pushmessageadapter)
    {
        super();
        adapter = pushmessageadapter;
    }
}
