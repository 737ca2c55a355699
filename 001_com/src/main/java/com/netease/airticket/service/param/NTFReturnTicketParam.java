/*
 * Describes a ticket return for one order item (which passengers, return type, reason and remark)
 * plus the supplier name and login pair, flattened into a map keyed by field name. Nothing here
 * fills in a reason when returnReason is null or checks returnType; values go through as given.
 */
package com.netease.airticket.service.param;

import java.util.HashMap;
import java.util.Map;

public class NTFReturnTicketParam {
    // 订单id
    public String orderId;
    // 订单详情id
    public String orderItemId;
    // 供应商名字
    public String cooperationName;
    // 登陆帐号
    public String login_id;
    // 登陆口令
    public String login_token;
    // 乘机人 老国内乘机人格式，需要传 人名/id/人名/id 知道真实姓名。同一orderID需要退的多个乘机人
    public String airNo;
    // 退票类型 REFUND_TICKET   CANCEL/
	public String returnType;
	// 退票理由	没有默认为	旅客主动退票
    public String returnReason;
	// 备注
    public String remark;

    public NTFReturnTicketParam() {
    }

    /**
     * Full form; its argument order (airNo and returnType right after the ids, the credentials
     * before remark) differs from the field order, so positional calls must follow this list.
     */
    public NTFReturnTicketParam(String orderId,
                                String orderItemId,
                                String airNo,
                                String returnType,
                                String cooperationName,
                                String returnReason,
                                String login_id,
                                String login_token,
                                String remark) {
        this.orderId = orderId;
        this.orderItemId = orderItemId;
        this.airNo = airNo;
        this.returnType = returnType;
        this.cooperationName = cooperationName;
        this.returnReason = returnReason;
        this.login_id = login_id;
        this.login_token = login_token;
        this.remark = remark;
    }

    /**
     * Short form without airNo and remark; both remain null.
     */
    public NTFReturnTicketParam(String orderId,
                                String orderItemId,
                                String returnType,
                                String cooperationName,
                                String returnReason,
                                String login_id,
                                String login_token) {
        this.orderId = orderId;
        this.orderItemId = orderItemId;
        this.returnType = returnType;
        this.cooperationName = cooperationName;
        this.returnReason = returnReason;
        this.login_id = login_id;
        this.login_token = login_token;
    }

    /**
     * Always emits nine keys; after the short constructor airNo and remark appear as null values.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("orderItemId", orderItemId);
        map.put("airNo", airNo);
        map.put("returnType", returnType);
        map.put("cooperationName", cooperationName);
        map.put("returnReason", returnReason);
        map.put("login_id", login_id);
        map.put("login_token", login_token);
        map.put("remark", remark);
        return map;
    }
}
