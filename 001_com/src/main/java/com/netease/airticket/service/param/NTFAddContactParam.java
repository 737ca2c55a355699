/*
 * Holds one passenger contact's details plus the login pair and flattens them into the key/value
 * map that NTFUserService.addContact sends. Either constructor fills the public fields, or a
 * caller sets them directly, and toMap() then copies all ten fields under keys equal to the field
 * names.
 */
package com.netease.airticket.service.param;

import java.util.HashMap;
import java.util.Map;

public class NTFAddContactParam {
    // 登陆帐号
    public String login_id;
    // 登陆口令
    public String login_token;
    // 国内手机号码
    public String phone;
    // 证件类型
    public String idType;
    // 证件号
    public String idNo;
    // 用户类型，成人、小孩
    public String userType;
    // 旅客真实姓名
    public String realName;
    // 生日
    public String birthday;
    // 性别
    public String gender;
    // 国籍
    public String nationality;


    public NTFAddContactParam() {
    }

    /**
     * Full form; the argument called name is stored in realName and is therefore sent under the
     * key "realName".
     */
    public NTFAddContactParam(String login_id,
                              String login_token,
                              String phone,
                              String idType,
                              String idNo,
                              String userType,
                              String name,
                              String birthday,
                              String gender,
                              String nationality) {
        this.login_id = login_id;
        this.login_token = login_token;
        this.phone = phone;
        this.idType = idType;
        this.idNo = idNo;
        this.userType = userType;
        this.realName = name;
        this.birthday = birthday;
        this.gender = gender;
        this.nationality = nationality;
    }

    /**
     * Short form without phone and nationality; those two stay null, yet toMap() still emits both
     * keys with null values.
     */
    public NTFAddContactParam(String login_id,
                              String login_token,
                              String idType,
                              String idNo,
                              String userType,
                              String name,
                              String birthday,
                              String gender) {
        this.login_id = login_id;
        this.login_token = login_token;
        this.idType = idType;
        this.idNo = idNo;
        this.userType = userType;
        this.realName = name;
        this.birthday = birthday;
        this.gender = gender;
    }

    /**
     * Builds a new map on each call, so field changes made afterwards are only seen by a later
     * toMap() call.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("login_id", login_id);
        map.put("login_token", login_token);
        map.put("phone", phone);
        map.put("idType", idType);
        map.put("idNo", idNo);
        map.put("userType", userType);
        map.put("realName", realName);
        map.put("birthday", birthday);
        map.put("gender", gender);
        map.put("nationality", nationality);
        return map;
    }

}
