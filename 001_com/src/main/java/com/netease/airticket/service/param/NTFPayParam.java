/*
 * Packs a payment request for an existing order (order id, pay method, login pair and an optional
 * coupon id) into a map keyed by field name.
 */
package com.netease.airticket.service.param;

import java.util.HashMap;
import java.util.Map;

public class NTFPayParam {
	// 已生成订单gOrderId
	public String gorderId;
	// 支付方式	tltWap微信   thunderMobile 网易宝
	public String payMethod;
	// 登陆帐号
	public String login_id;
	// 登陆口令
	public String login_token;
	// 折扣券id DiscountCode
	public String codeId;

	public NTFPayParam() {
	}

    public NTFPayParam(String gorderId,
                       String payMethod,
                       String login_id,
                       String login_token,
                       String codeId) {
        this.gorderId = gorderId;
        this.payMethod = payMethod;
        this.login_id = login_id;
        this.login_token = login_token;
        this.codeId = codeId;
    }

    /**
     * Payment without a coupon: codeId is left null.
     */
    public NTFPayParam(String gorderId,
					   String payMethod,
					   String login_id,
					   String login_token) {
		this.gorderId = gorderId;
		this.payMethod = payMethod;
		this.login_id = login_id;
		this.login_token = login_token;
	}

	/**
	 * codeId is always put, so a coupon-less payment still carries the key, with a null value.
	 */
	public Map<String, Object> toMap() {
		Map<String, Object> map = new HashMap<>();
		map.put("gorderId", gorderId);
		map.put("payMethod", payMethod);
		map.put("login_id", login_id);
		map.put("login_token", login_token);
		map.put("codeId", codeId);
		return map;
	}
}
