/*
 * List adapter for the push message screen that reads rows straight from the activity's messages
 * list. Each row shows title, content and time, an unread mark for the first unreadCount rows,
 * and, when the message has a URL, an entry arrow plus a PushUrlClickListener on the whole row.
 * Views are recycled through a PushMessageViewHolder stored in each view's tag.
 */
package com.netease.railwayticket.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.railwayticket.R;
import com.netease.railwayticket.model.PushMessage;

class PushMessageAdapter extends BaseAdapter
{
    final PushMsgActivity activity;

    public Object getItem(int i)
    {
        return getPushMessage(i);
    }

    public PushMessageAdapter(PushMsgActivity pushmsgactivity)
    {
        super();
        activity = pushmsgactivity;
    }

    public boolean isEnabled(int i)
    {
        // No row is enabled, so the list does not dispatch item clicks; taps reach only the click
        // listener set on each row view.
        return false;
    }

    public View getView(int position, View view, ViewGroup viewgroup)
    {

        PushMessageViewHolder pushmessageviewholder;
        // A recycled view is reused only when its tag is a holder of this type; otherwise a new
        // row is inflated and its child views are looked up once.
        if(view != null && (view.getTag() instanceof PushMessageViewHolder))
        {
            pushmessageviewholder = (PushMessageViewHolder)view.getTag();
        } else
        {
            view = LayoutInflater.from(activity).inflate(R.layout.pushmsg_item, null);
            pushmessageviewholder = new PushMessageViewHolder(this);
            pushmessageviewholder.unreadIcon = view.findViewById(R.id.img_unread);
            pushmessageviewholder.contentText = (TextView)view.findViewById(R.id.notice_message);
            pushmessageviewholder.timeText = (TextView)view.findViewById(R.id.notice_time);
            pushmessageviewholder.titleText = (TextView)view.findViewById(R.id.notice_title);
            pushmessageviewholder.entryIcon = view.findViewById(R.id.img_entry);
            view.setTag(pushmessageviewholder);
        }
        PushMessage pushmessage = getPushMessage(position);
        pushmessageviewholder.contentText.setText(pushmessage.getMessage());
        pushmessageviewholder.timeText.setText(pushmessage.getCreateTime());
        // The first unreadCount positions count as unread. Example: with unreadCount 2, rows 0 and
        // 1 show the mark, and from row 2 on it is INVISIBLE (4), which keeps its space in the
        // layout.
        pushmessageviewholder.unreadIcon.setVisibility(position < activity.unreadCount ? 0 : 4);
        pushmessageviewholder.titleText.setText(pushmessage.getTitle());
        pushmessageviewholder.titleText.getPaint().setFakeBoldText(true);
        String s = pushmessage.getUrl();
        // The listener is cleared on rows without a URL because a recycled view may still carry
        // one from an earlier row.
        if(TextUtils.isEmpty(s))
        {
            pushmessageviewholder.entryIcon.setVisibility(8);
            view.setOnClickListener(null);
        } else
        {
            view.setOnClickListener(new PushUrlClickListener(activity, s));
            pushmessageviewholder.entryIcon.setVisibility(0);
        }
        return view;
    }

    public int getCount()
    {
        // Count and items are read live from the activity's list, so changes there appear once the
        // adapter is notified.
        return activity.messages.size();
    }

    public PushMessage getPushMessage(int i)
    {
        return activity.messages.get(i);
    }

    public long getItemId(int i)
    {
        // The item id is the position itself.
        return (long)i;
    }
}
