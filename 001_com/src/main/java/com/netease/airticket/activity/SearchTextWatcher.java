/*
 * Text watcher on the city search box that re-filters the city list after every edit by passing
 * the input view to flightFilter.
 */
package com.netease.airticket.activity;

import android.text.Editable;
import android.text.TextWatcher;

// ================================================================
// SearchTextWatcher - 搜索输入框文本变化监听器
//     用户输入时实时过滤城市列表
// ================================================================
class SearchTextWatcher implements TextWatcher {
    final AirStationSearchActivity activity;

    SearchTextWatcher(AirStationSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Only afterTextChanged acts, so filtering sees the final text of each edit; this callback and
     * the next are left empty.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.flightFilter(activity.searchInput);
    }
}
