/*
 * Forwards text, colour and arrow settings to the DateCardCell children it holds.
 */
package com.netease.railwayticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 
 * This is the pane to hold a series of cells. 
 */
public class DateCardPane extends LinearLayout {

    /**
     * Only the first CHILDCOUNT children are updated and each must be a DateCardCell or the cast
     * fails; with 1 that is child 0 alone.
     */
    static final int CHILDCOUNT = 1;

    public DateCardPane(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public DateCardPane(Context context) {
        super(context);
    }

    public void setText(String text, boolean bNormalMode) {
        for (int i = 0; i < CHILDCOUNT; i++) {
            ((DateCardCell) getChildAt(CHILDCOUNT - 1 - i)).setText(text,
                    bNormalMode);
        }
    }

    public void setTextColor(int color) {
        for (int i = 0; i < CHILDCOUNT; i++) {
            ((DateCardCell) getChildAt(CHILDCOUNT - 1 - i)).setPaintColor(color);
        }
    }
    
    public void setDrawArrow(boolean bShouldDraw) {
        for (int i = 0; i < CHILDCOUNT; i++) {
            ((DateCardCell) getChildAt(CHILDCOUNT - 1 - i)).shouldDrawBmArrow(bShouldDraw);
        }
    }

}
