/*
 * Click handler for the search box that makes its text cursor visible, so the cursor shows once
 * the user taps the field.
 */
package com.netease.airticket.activity;

import android.view.View;

// ================================================================
// SearchFocusListener - 搜索栏点击监听器
//     点击后显示游标
// ================================================================
class SearchFocusListener implements View.OnClickListener {
    final AirStationSearchActivity activity;

    SearchFocusListener(AirStationSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchInput.setCursorVisible(true);
    }
}
