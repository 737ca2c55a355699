/*
 * Bundles seven string inputs for setting an order's flight details and turns them into a
 * key-value map. All values arrive through the constructor, but the fields are public, so they can
 * be changed before toMap is called.
 */
package com.netease.airticket.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class NTFOrderFlightSetParam implements Serializable {
	public String passengers;
	public String contactorInfo;
	public String coupon;
	public String contactAddr;
	public String peisongType;
	public String isSelected;
	public String isSubmitSuccess;
	
	public NTFOrderFlightSetParam(String passengers, String contactorInfo,
			String coupon, String contactAddr, String peisongType, String isSelected, String isSubmitSuccess) {
		super();
		this.passengers = passengers;
		this.contactorInfo = contactorInfo;
		this.coupon = coupon;
		this.contactAddr = contactAddr;
		this.peisongType = peisongType;
		this.isSelected = isSelected;
		this.isSubmitSuccess = isSubmitSuccess;
	}

	/**
	 * Builds a new HashMap on each call, keyed by the field names. HashMap accepts null values, so
	 * all seven keys are present even when a field is null.
	 */
	public Map<String, Object> toMap()
	{
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("passengers", passengers);
		map.put("contactorInfo", contactorInfo);
		map.put("contactAddr", contactAddr);
		map.put("coupon", coupon);
		map.put("peisongType", peisongType);
		map.put("isSelected", isSelected);
		map.put("isSubmitSuccess", isSubmitSuccess);
		return map;
	}
}
