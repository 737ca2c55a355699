/*
 * Collects an order submission (passengers, order body, contact person, optional mailing address
 * and insurance ids) as preformatted strings alongside the login pair, and exposes them as a map
 * keyed by field name. Nothing here builds or checks those strings; each is passed through exactly
 * as the caller formatted it.
 */
package com.netease.airticket.service.param;

import java.util.HashMap;
import java.util.Map;

public class NTFOrderParam {
    // 乘机人
    public String passengers;
    // 订单详细
    public String orderStr;
    // 联系人
    public String contactorInfo;
    // 寄送地址(国内票)
    public String contactAddr;
    // 用户登陆帐号
    public String login_id;
    // 用户登陆口令
    public String login_token;
    // 供应商名字 由航司名首字母组成
    public String cooperationName;
    // 保险id 多个用英文逗号分隔，后台进行拆单
    public String insuranceBill;

    public NTFOrderParam() {
    }

    /**
     * Full form with contactAddr and insuranceBill; its argument order differs from the field
     * order, putting cooperationName and insuranceBill before the credentials, so positional calls
     * must follow this list.
     */
    public NTFOrderParam(String passengers,
                         String orderStr,
                         String contactorInfo,
                         String contactAddr,
                         String cooperationName,
                         String insuranceBill,
                         String login_id,
                         String login_token) {
        this.passengers = passengers;
        this.orderStr = orderStr;
        this.contactorInfo = contactorInfo;
        this.contactAddr = contactAddr;
        this.cooperationName = cooperationName;
        this.insuranceBill = insuranceBill;
        this.login_id = login_id;
        this.login_token = login_token;
    }

    /**
     * Short form for orders without a mailing address or insurance: contactAddr and insuranceBill
     * stay null.
     */
    public NTFOrderParam(String passengers,
                         String orderStr,
                         String contactorInfo,
                         String cooperationName,
                         String login_id,
                         String login_token) {
        this.passengers = passengers;
        this.orderStr = orderStr;
        this.contactorInfo = contactorInfo;
        this.cooperationName = cooperationName;
        this.login_id = login_id;
        this.login_token = login_token;
    }

    /**
     * Emits all eight keys; after the six-argument constructor contactAddr and insuranceBill are
     * present as null values rather than omitted.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("passengers", passengers);
        map.put("orderStr", orderStr);
        map.put("contactorInfo", contactorInfo);
        map.put("contactAddr", contactAddr);
        map.put("cooperationName", cooperationName);
        map.put("insuranceBill", insuranceBill);
        map.put("login_id", login_id);
        map.put("login_token", login_token);
        return map;
    }
}
