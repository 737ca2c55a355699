/*
 * Names the popup pages of the special-ticket screen; NONE means none chosen yet.
 */
package com.netease.airticket.activity;

/**
 * 搜索页各页面状态
 */
enum PageType {
    NONE(-1), DEPARTCITY(0), ARRIVECITY(1), DEPARTDATE(2);
    @SuppressWarnings("unused")
    private int value;

    private PageType(int value) {
        this.value = value;
    }
}
