/*
 * onMeasure and onLayout walk the children with the same row-breaking rule: the first totals the
 * height and the second places each child. The two loops must stay in step, or children end up
 * outside the measured height.
 */
package com.netease.railwayticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Lays its children out one after another from the left, each with its right margin, and starts a
 * new row when a child no longer fits; its height grows with the rows.
 */
public class AutoResizeRelativeLayout extends RelativeLayout {

    public AutoResizeRelativeLayout(Context context) {
        super(context);
    }

    public AutoResizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The full spec width is used as the row width whatever the spec mode; the height is the
        // sum of the row heights, passed through resolveSize.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth() + margin(child);
            // The x > 0 test keeps a child that is wider than the row on the current line instead
            // of opening an empty row first. Example: width 300, two children 120 and 150 wide,
            // each with right margin 20. The first child steps x to 140; then 140 + 170 = 310 >
            // 300, so the second child starts a new row at the first row's height.
            if (x > 0 && x + w > width) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            x += w;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth() + margin(child);
            if (x > 0 && x + w > width) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            // The margin only widens the step to the next child; the child itself is placed at its
            // measured size.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    private static int margin(View child) {
        return child.getLayoutParams() instanceof MarginLayoutParams
                ? ((MarginLayoutParams) child.getLayoutParams()).rightMargin : 0;
    }
}
