/*
 * Contract for a calendar map keyed by strings and a text label for a date.
 */
package com.netease.huoche.publicservice;

import java.util.Date;
import java.util.HashMap;

public interface AirCalendarService {
	public HashMap<String, Object> getCalendarRestMap();
	public String getDateInfo(Date date);
}
