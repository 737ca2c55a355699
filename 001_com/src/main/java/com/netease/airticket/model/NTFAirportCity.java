/*
 * Serializable bean holding one city or airport entry, with codes, names, province, pinyin forms
 * and an integer hot flag, read and written only through plain getters and setters. Because the
 * class declares no serialVersionUID, the runtime computes one from its shape, so adding or
 * removing fields breaks reading older serialized copies.
 */
package com.netease.airticket.model;

import java.io.Serializable;

public class NTFAirportCity implements Serializable {

	private String cityValue;

	private String cityCode;

	private String cityName;

	private String airport;

	private String gCode;

	/** 城市ID **/
	private String cityId;

	private String canton;

	/** 拼音字母码 **/
	private String pyCode;

	/** 省份 **/
    private String province;

    private String flag;

	/**
	 * Stored as an int, so an unset value reads as 0.
	 */
	private int isHot;

	private String country;

	private String pingYin;

	/**
	 * Each setter stores its argument as given, with no trimming, null check or format check.
	 */
	public void setCityValue(String cityValue) {
		this.cityValue = cityValue;
	}

	public String getCityValue() {
		return cityValue;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityName() {
		return cityName;
	}

	public void setAirport(String airport) {
		this.airport = airport;
	}

	public String getAirport() {
		return airport;
	}

	public void setgCode(String gCode) {
		this.gCode = gCode;
	}

	public String getgCode() {
		return gCode;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCanton(String canton) {
		this.canton = canton;
	}

	public String getCanton() {
		return canton;
	}

	public void setPyCode(String pyCode) {
		this.pyCode = pyCode;
	}

	public String getPyCode() {
		return pyCode;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getProvince() {
		return province;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getFlag() {
		return flag;
	}

	public void setIsHot(int isHot) {
		this.isHot = isHot;
	}

	public int getIsHot() {
		return isHot;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCountry() {
		return country;
	}

	public void setPingYin(String pingYin) {
		this.pingYin = pingYin;
	}

    public String getPingYin() {
        return pingYin;
    }
}
