/*
 * Describes a reschedule or refund application for an order item, together with the supplier name,
 * the login pair and the serialized request body, and turns it into a map keyed by field name. The
 * type field picks the kind of application.
 */
package com.netease.airticket.service.param;

import java.util.HashMap;
import java.util.Map;

public class NTFReschduleParam {
	// 订单id
    public String orderIds;
	// 订单详情id
    public String orderItemId;
	// 供应商名字	由航司名字首字母组成
    public String cooperationName;
	// 登陆帐号
    public String login_id;
	// 登陆口令
    public String login_token;
	// 请求的结构体 ReschduleParam数据
    public String orderStr;

	// 退改类型,RESCHEDULE(改签申请),REFUND(退票申请)
    public String type = "RESCHEDULE"; 
	// 申请提交信息	多个乘机人，用户信息用,分割
    public String applyMainInfo; 

    /**
     * Only the nine-argument constructor sets gOrderId; it is sent under the key "gOrderId".
     */
    public String gOrderId;

    /**
     * The no-argument form is the only one that keeps type at its initial "RESCHEDULE"; both other
     * constructors overwrite it, so passing null there leaves type null.
     */
    public NTFReschduleParam() {

    }

    /**
     * Seven-argument form: applyMainInfo and gOrderId stay null.
     */
    public NTFReschduleParam(String orderIds,
                             String orderItemId,
                             String cooperationName,
                             String type,
                             String login_id,
                             String login_token,
                             String orderStr) {
        this.orderIds = orderIds;
        this.orderItemId = orderItemId;
        this.cooperationName = cooperationName;
        this.type = type;
        this.login_id = login_id;
        this.login_token = login_token;
        this.orderStr = orderStr;
    }

    /**
     * Nine-argument form adds applyMainInfo and gOrderId; applyMainInfo comes before orderStr in
     * the argument list although the fields are declared the other way round.
     */
    public NTFReschduleParam(String orderIds,
                             String orderItemId,
                             String cooperationName,
                             String type,
                             String login_id,
                             String login_token,
                             String applyMainInfo,
                             String orderStr,
                             String gOrderId) {
        this.orderIds = orderIds;
        this.orderItemId = orderItemId;
        this.cooperationName = cooperationName;
        this.type = type;
        this.login_id = login_id;
        this.login_token = login_token;
        this.applyMainInfo = applyMainInfo;
        this.orderStr = orderStr;
        this.gOrderId = gOrderId;
    }

    /**
     * All nine keys are always present, so the nulls left by the seven-argument form are sent as
     * null values.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("orderIds", orderIds);
        map.put("orderItemId", orderItemId);
        map.put("cooperationName", cooperationName);
        map.put("type", type);
        map.put("login_id", login_id);
        map.put("login_token", login_token);
        map.put("applyMainInfo", applyMainInfo);
        map.put("orderStr", orderStr);
        map.put("gOrderId", gOrderId);
        return map;
    }
}
