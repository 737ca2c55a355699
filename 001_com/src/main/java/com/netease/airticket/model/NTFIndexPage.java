/*
 * Serializable container for the index page data: a list of NTFIndexActivity entries, a list of
 * NTFFlightList entries and two text fields, each passed through unchanged by its getter and
 * setter.
 */
package com.netease.airticket.model;

import java.io.Serializable;
import java.util.List;

public class NTFIndexPage implements Serializable{
	private List<NTFIndexActivity> activityList;
	private String subCaptionText;
	private List<NTFFlightList> flightList;
	private String rollFlightText;
	/**
	 * 活动列表
	 * @param activityList
	 */
	public void setActivityList(List<NTFIndexActivity> activityList) {
		// Keeps the caller's list itself, not a copy; a null list is stored and returned as null.
		this.activityList = activityList;
	}
	public List<NTFIndexActivity> getActivityList() {
		return activityList;
	}
	public void setSubCaptionText(String subCaptionText) {
		this.subCaptionText = subCaptionText;
	}
	public String getSubCaptionText() {
		return subCaptionText;
	}
	/**
	 *机票的文案
	 * @return
	 */
	public String getRollFlightText() {
		return rollFlightText;
	}
	public void setRollFlightText(String rollFlightText) {
		this.rollFlightText = rollFlightText;
	}
	public List<NTFFlightList> getFlightList() {
		return flightList;
	}
	public void setFlightList(List<NTFFlightList> flightList) {
		this.flightList = flightList;
	}
	
}
