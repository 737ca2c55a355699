/*
 * Builds the paged coupon-list query that NTFUserService.queryAllCoupon copies into its request,
 * with keys named as the fields; status, page size and page number are all kept as strings.
 */
package com.netease.airticket.service.param;

import java.util.HashMap;
import java.util.Map;

public class NTFQueryCouponParam {
	// 登陆帐号
	public String login_id;
	// 登陆口令
	public String login_token;
	// 查询状态	空字符/空字符串代表查询全部  1--查询可用  0-- 查询过期 
	public String status;
	// 每页返回数量	页码信息不传默认为 20
	public String page_size; 
	// 页码信息	不选或空默认为1
	public String page_no;
	
	public NTFQueryCouponParam() {
    }
    
    public NTFQueryCouponParam(String login_id,
            String login_token,
            String status, String page_size, String page_no) {
		this.login_id = login_id;
		this.login_token = login_token;
		this.status = status;
		this.page_size = page_size;
		this.page_no = page_no;
    }
    
    /**
     * Credentials only; status, page_size and page_no stay null, which the field comments treat as
     * all coupons, first page of 20.
     */
    public NTFQueryCouponParam(String login_id,
            String login_token) {
        this.login_id = login_id;
        this.login_token = login_token;
    }

    /**
     * Writes all five keys even when null, so the two-argument form still sends the three query
     * keys.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("login_id", login_id);
        map.put("login_token", login_token);
        map.put("status", status);
        map.put("page_size", page_size);
        map.put("page_no", page_no);
        return map;
    }
}
