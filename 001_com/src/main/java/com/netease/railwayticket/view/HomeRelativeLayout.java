/*
 * Makes a RelativeLayout answer touches by passing press and release to a ScaleViewAnimator built
 * from a styled scale value. Each constructor reads that attribute once, then the touch handler
 * calls the animator on down, up and cancel, handing over the click listener only on up.
 */
package com.netease.railwayticket.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import unnamed.ScaleViewAnimator;
import unnamed.Styleable;

/**
 * 首页动态RelativeLayout，为了实现点击效果
 */
public class HomeRelativeLayout extends RelativeLayout {

    private ScaleViewAnimator mScaleAnimationHelper;
    private OnScaleViewClick mOnViewClick;
    private float mScale;

    public interface OnScaleViewClick {
        void onScaleViewClick(View target);
    }

    public HomeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HomeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, Styleable.HomeRelativeLayout);

        if (attributes != null) {
            // index 0: the scale attribute of HomeRelativeLayout
            mScale = attributes.getFloat(0, 1f);
            attributes.recycle();
        }
        // Must follow the attribute read, since the animator receives mScale as a float at
        // construction; a missing attribute leaves it 1f.
        mScaleAnimationHelper = new ScaleViewAnimator(this, mScale);
    }

    public void setOnViewClick(OnScaleViewClick onViewClick){
        this.mOnViewClick = onViewClick;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Default handling still runs but its result is ignored; returning true for every action
        // keeps this view receiving the rest of each gesture after ACTION_DOWN.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScaleAnimationHelper.playScaleUp();
                return true;
            case MotionEvent.ACTION_UP:
                mScaleAnimationHelper.playScaleDown(mOnViewClick);
                return true;
            case MotionEvent.ACTION_CANCEL:
                // Cancel passes null, so no listener reaches the animator.
                mScaleAnimationHelper.playScaleDown(null);
                return true;
            default:
                break;
        }
        return true;
    }
}
