/*
 * Bundles a coupon code list, the login pair and a type string into a map with one key per field,
 * named exactly as the fields. codeList is a single String, so any list formatting is left to the
 * caller.
 */
package com.netease.airticket.service.param;

import java.util.HashMap;
import java.util.Map;

public class NTFCouponDeleteParam {
	public String codeList;
	public String login_id;
	public String login_token;
	public String type;
	
	public NTFCouponDeleteParam(){
		
	}
	
	public  NTFCouponDeleteParam(String codeList, String login_id, String login_token, String type) {
        this.codeList = codeList;
        this.login_id = login_id;
        this.login_token = login_token;
        this.type = type;
    }
	
	/**
	 * Always writes four keys; fields left unset after the no-argument constructor come out as
	 * null values.
	 */
	public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("codeList", codeList);
        map.put("login_id", login_id);
        map.put("login_token", login_token);
        map.put("type", type);
        return map;
    }
}
