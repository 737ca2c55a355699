/*
 * Support-library ViewPager that hands each touch event to an optional listener before normal
 * dispatch, so the listener sees the event whether or not the pager or a child consumes it.
 */
package com.netease.railwayticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that also reports every touch to a listener (the banner pauses its auto-advance while
 * touched).
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    public interface CustomTouchListener {
        void onTouch(MotionEvent motionEvent);
    }

    private CustomTouchListener customTouchListener;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCustomTouchListener(CustomTouchListener listener) {
        customTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (customTouchListener != null) {
            customTouchListener.onTouch(ev);
        }
        // The listener cannot consume or change the event; dispatch always continues to the pager.
        return super.dispatchTouchEvent(ev);
    }
}
