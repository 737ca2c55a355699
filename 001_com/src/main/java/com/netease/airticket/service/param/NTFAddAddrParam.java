package com.netease.airticket.service.param;

import java.util.HashMap;
import java.util.Map;

public class NTFAddAddrParam {
	// 登陆帐号
    public String login_id;
	// 登陆口令
    public String login_token;
	// 姓名
    public String name;
	// 手机号码
    public String mobile;
	// 详细地址
    public String addr;
	// 省
    public String province;
	// 城市
    public String city;
	// 区
    public String district;
	// 邮政编码
    public String zipCode;

    public NTFAddAddrParam(String login_id,
                           String login_token,
                           String name,
                           String mobile,
                           String addr,
                           String province,
                           String city,
                           String district,
                           String zipCode) {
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
