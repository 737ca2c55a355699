/*
 * Forwards each event name to Analytics.logEvent unchanged and keeps no state.
 */
package com.netease.railwayticket.model;

import unnamed.Analytics;

/**
 * 页面上的用户操作，记为统计事件
 */
public class EventWatcher {

    public void addEvent(String event) {
        Analytics.logEvent(event);
    }
}
