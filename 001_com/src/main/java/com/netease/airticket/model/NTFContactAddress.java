/*
 * Serializable value object for a delivery address: recipient name and mobile, street text,
 * province, city, district and zip code, plus an int id, all with plain getters and setters that
 * store values unchanged.
 */
package com.netease.airticket.model;

import java.io.Serializable;

/**
 * 配送地址
 */
public class NTFContactAddress implements Serializable {

    /**
     * An int, so an address whose id was never set reads 0 rather than null.
     */
    private int id;

    private String name;

    private String mobile;

    private String addr;

    private String province;

    private String city;

    private String district;

    /**
     * Kept as a String, so leading zeros survive, and an unset code stays null rather than 0.
     */
    private String zipCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
}
