/*
 * Carries the edited details of one saved passenger, that entry's key pId and its previous
 * document number oldId, plus the login pair, and flattens them into the map that
 * NTFUserService.updateContact sends. Apart from pId and oldId it has the same fields as
 * NTFAddContactParam, and toMap() likewise writes every field under its own name.
 */
package com.netease.airticket.service.param;

import java.util.HashMap;
import java.util.Map;

public class NTFUpdateContactParam {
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
	// 更新前旅客的证件号
	public String oldId;
	// 用户类型，成人、小孩
	public String userType;
	// 旅客真实姓名
	public String realName;
	// 生日
	public String birthday;
	// 联系人主键
	public  int pId;
	// 性别
	public String gender;
	// 国籍
	public String nationality;

	public NTFUpdateContactParam() {
    }

    /**
     * Full form; pId sits between birthday and gender in the argument list, matching the field
     * order.
     */
    public NTFUpdateContactParam(String login_id,
                                 String login_token,
                                 String phone,
                                 String idType,
                                 String idNo,
                                 String oldId,
                                 String userType,
                                 String realName,
                                 String birthday,
                                 int pId,
                                 String gender,
                                 String nationality) {
        this.login_id = login_id;
        this.login_token = login_token;
        this.phone = phone;
        this.idType = idType;
        this.idNo = idNo;
        this.oldId = oldId;
        this.userType = userType;
        this.realName = realName;
        this.birthday = birthday;
        this.pId = pId;
        this.gender = gender;
        this.nationality = nationality;
    }

    /**
     * Short form without phone and nationality; those stay null, while pId must still be passed.
     */
    public NTFUpdateContactParam(String login_id,
                                 String login_token,
                                 String idType,
                                 String idNo,
                                 String oldId,
                                 String userType,
                                 String realName,
                                 String birthday,
                                 int pId,
                                 String gender) {
        this.login_id = login_id;
        this.login_token = login_token;
        this.idType = idType;
        this.idNo = idNo;
        this.oldId = oldId;
        this.userType = userType;
        this.realName = realName;
        this.birthday = birthday;
        this.pId = pId;
        this.gender = gender;
    }

    /**
     * Returns a new map holding all twelve keys on each call; unset strings go in as null values
     * and pId as a boxed Integer.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("login_id", login_id);
        map.put("login_token", login_token);
        map.put("phone", phone);
        map.put("idType", idType);
        map.put("idNo", idNo);
        map.put("oldId", oldId);
        map.put("userType", userType);
        map.put("realName", realName);
        map.put("birthday", birthday);
        map.put("pId", pId);
        map.put("gender", gender);
        map.put("nationality", nationality);

        return map;
    }
}
