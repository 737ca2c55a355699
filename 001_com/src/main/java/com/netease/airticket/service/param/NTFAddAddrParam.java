/*
 * Request parameters for adding a delivery address: the constructor stores the login pair and the
 * address fields, and toMap copies them into a new HashMap keyed by the field names.
 */
package com.netease.airticket.service.param;

import java.util.HashMap;
import java.util.Map;

/**
 * 新增配送地址的参数
 */
public class NTFAddAddrParam {
    public String login_id;
    public String login_token;
    public String name;
    public String mobile;
    public String addr;
    public String province;
    public String city;
    public String district;
    public String zipCode;

    public NTFAddAddrParam(String login_id, String login_token, String name, String mobile, String addr,
                           String province, String city, String district, String zipCode) {
        this.login_id = login_id;
        this.login_token = login_token;
        this.name = name;
        this.mobile = mobile;
        this.addr = addr;
        this.province = province;
        this.city = city;
        this.district = district;
        this.zipCode = zipCode;
    }

    /**
     * Each call builds a fresh map, so changing it leaves the fields alone; every key is present,
     * and a null field becomes a null value, which HashMap accepts.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("login_id", login_id);
        map.put("login_token", login_token);
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("addr", addr);
        map.put("province", province);
        map.put("city", city);
        map.put("district", district);
        map.put("zipCode", zipCode);
        return map;
    }
}
