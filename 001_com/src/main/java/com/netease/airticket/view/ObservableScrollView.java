/*
 * A ScrollView that calls a listener when a touch starts outside every registered view. On each
 * ACTION_DOWN, dispatchTouchEvent checks the raw screen point against the on-screen bounds of the
 * views passed to setUncontrolViews. If none of them holds the point, it calls onOutsideTouch.
 * Either way, the event then goes on to normal ScrollView handling.
 */
package com.netease.airticket.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;

/**
 * 可以自定义外部触摸处理的ScrollView
 *
 */
public class ObservableScrollView extends ScrollView {
    /**
     * Called once for each press outside the registered views; it is set through
     * setOnScrollListener.
     */
    public interface OutsideTouchListener {
        void onOutsideTouch();
    }

    private OutsideTouchListener listener;
    /**
     * Each setUncontrolViews call adds to this list and nothing clears it, so repeated calls can
     * add the same view twice.
     */
    private ArrayList<View> uncontrolViews = new ArrayList<View>();
    private Rect viewRect = new Rect();

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only presses are checked, so moves and lifts never reach the listener.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (!isTouchInUncontrolViews(ev) && listener != null) {
                listener.onOutsideTouch();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    public void setOnScrollListener(OutsideTouchListener l) {
        this.listener = l;
    }

    public void setUncontrolViews(View... views) {
        for (View v : views) {
            if (v == null) {
                continue;
            }
            uncontrolViews.add(v);
        }
    }

    private boolean isTouchInUncontrolViews(MotionEvent ev) {
        int[] location;
        for (View v : uncontrolViews) {
            location = new int[2];
            v.getLocationOnScreen(location);
            // Bounds built from the screen location plus the measured size match the raw screen
            // coordinates of the event.
            viewRect.set(location[0], location[1], location[0] + v.getMeasuredWidth(), location[1]
                    + v.getMeasuredHeight());

            if (viewRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }

        return false;
    }
}
