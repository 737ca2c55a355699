/*
 * Shows an integer as eight zero-padded digits, one per child cell; setNumber needs the layout to
 * hold at least eight CardCell children.
 */
package com.netease.railwayticket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.netease.railwayticket.context.AppSession;

public class CardPane extends LinearLayout {
    static final int CHILDCOUNT = 8;

    public CardPane(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardPane(Context context) {
        super(context);
    }

    public void setNumber(int n) {
        // Example: 42 becomes "00000042", so child 6 shows "4" and child 7 shows "2". The loop
        // fills the cells from the last one back to the first.
        String value = String.format(AppSession.locale, "%08d", n);

        for (int i = 0; i < CardPane.CHILDCOUNT; ++i) {
            int index = CardPane.CHILDCOUNT - i - 1;
            CardCell cell = (CardCell)getChildAt(index);
            cell.setText(value.substring(index, index + 1));
        }
    }
}
