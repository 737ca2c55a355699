/*
 * Describes a paged order-list query, optionally narrowed by departure status or an order id, and
 * flattens it into a map keyed by field name. departure_status, page_size and page_no are strings,
 * so a value such as "1" is sent exactly as given.
 */
package com.netease.airticket.service.param;

import java.util.HashMap;
import java.util.Map;

public class NTFQueryOrderParam {
	// 登陆帐号
	public String login_id;
	// 登陆口令
	public String login_token;
	// 订单出行状态	值为null或0--全部	值为1--未出行（待出票，已出票，待退款（出票失败））	值为2--待退改签	值为3--已出行（已完成、已completed，已失效(systemFailure 与 partialRefunding)	值为4--退款 （reted,processing, fixing, refunded)	值为5-已取消  canceled
	public String departure_status;
	// 每页返回数量	页码信息不传默认为 20
	public String page_size; 
	// 页码信息	不选或空默认为1
	public String page_no;
	// 查询订单	具体订单号
	public String gorder_id;
	
	public NTFQueryOrderParam() {
    }
    
    /**
     * Full form; the arguments follow the field order, ending with gorder_id.
     */
    public NTFQueryOrderParam(String login_id,
            String login_token,
            String departure_status,
            String page_size,
            String page_no,
            String gorder_id) {
		this.login_id = login_id;
		this.login_token = login_token;
		this.departure_status = departure_status;
		this.page_size = page_size;
		this.page_no = page_no;
		this.gorder_id = gorder_id;
    }
    
    /**
     * Credentials only: departure_status, page_size, page_no and gorder_id stay null, which the
     * field comments give as all orders, 20 per page, page 1.
     */
    public NTFQueryOrderParam(String login_id,
            String login_token) {
        this.login_id = login_id;
        this.login_token = login_token;
    }

    /**
     * All six keys are emitted, null or not.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("login_id", login_id);
        map.put("login_token", login_token);
        map.put("departure_status", departure_status);
        map.put("page_size", page_size);
        map.put("page_no", page_no);
        map.put("gorder_id", gorder_id);
        return map;
    }
}
