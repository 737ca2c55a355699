/*
 * Forwards each page and action pair straight to Analytics.logEvent, with no filtering.
 */
package com.netease.plugin.publicserviceimpl;

import com.netease.huoche.publicservice.EventWatcherService;

import unnamed.Analytics;

public class EventWatcherServiceImpl implements EventWatcherService {

	@Override
	public void addEvent(String page, String action) {
		Analytics.logEvent(page, action);
	}

}
