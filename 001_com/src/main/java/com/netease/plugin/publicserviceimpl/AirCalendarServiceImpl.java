/*
 * Implements the calendar service. getDateInfo turns a Date into a Calendar and returns the
 * CalendarInfo text for it, or an empty string for null. getCalendarRestMap returns null.
 */
package com.netease.plugin.publicserviceimpl;

import com.netease.huoche.publicservice.AirCalendarService;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import unnamed.CalendarInfo;

public class AirCalendarServiceImpl implements AirCalendarService {

	@Override
	public HashMap<String, Object> getCalendarRestMap() {
		return null;
	}

	@Override
	public String getDateInfo(Date date) {
		String calBean = "";
		if (date != null) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			calBean = new CalendarInfo(calendar).toString();
		}
		return calBean;
	}

}
