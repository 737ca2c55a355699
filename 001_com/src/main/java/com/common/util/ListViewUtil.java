package com.common.util;

import android.widget.AbsListView;

public class ListViewUtil {

    /**
     * True when the list shows its last row (a footer counts), so the next page may be loaded.
     */
    public static boolean isAtBottom(AbsListView view) {
        int count = view.getCount();
        return count > 0 && view.getLastVisiblePosition() == count - 1;
    }
}
