/*
 * Wraps a list under a hidden header text and turns a downward pull into a refresh request.
 * onInterceptTouchEvent records where the finger went down. It takes over the gesture only when
 * refreshing is enabled and the pull passes the touch slop while the list is at its top.
 * onTouchEvent then shows the header during the pull and, on release, either calls the listener or
 * hides the header again. Through a refresh the header stays shown until finishRefreshing is
 * called.
 */
package com.common.ntesfeedback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull to refresh around a list: pulling down while the list is at its top shows the header text,
 * and letting go far enough down asks the listener to refresh until finishRefreshing().
 */
public class RefreshableView extends LinearLayout {

    public interface OnRefreshListener {

        void onRefresh(RefreshableView refreshableView);
    }

    private final TextView header;
    private final int touchSlop;
    private OnRefreshListener refreshListener;
    private boolean refreshEnabled;
    private float downY;

    public RefreshableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setDownText(String text) {
        header.setText(text);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void finishRefreshing() {
        header.setVisibility(GONE);
    }

    private boolean listAtTop() {
        // Child 0 is the header added in the constructor, so the wrapped list is child 1; with no
        // list there, a pull always counts as being at the top.
        View child = getChildAt(1);
        if (!(child instanceof AbsListView)) {
            return true;
        }
        AbsListView list = (AbsListView) child;
        // At the top means the list is empty, or its first item is showing with its top not
        // scrolled above the padding.
        return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0
                && list.getChildAt(0).getTop() >= list.getPaddingTop());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!refreshEnabled) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // For example, with a slop of 16 px a 10 px pull still goes to the list, while a 20 px
            // pull is taken here.
            return ev.getY() - downY > touchSlop && listAtTop();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float pulled = ev.getY() - downY;
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            header.setVisibility(pulled > touchSlop ? VISIBLE : GONE);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // The release must be more than twice the header's height from the start; a 40 px
            // header needs a pull of more than 80 px.
            if (pulled > header.getHeight() * 2 && refreshListener != null) {
                refreshListener.onRefresh(this);
            } else {
                finishRefreshing();
            }
        }
        return true;
    }
}
