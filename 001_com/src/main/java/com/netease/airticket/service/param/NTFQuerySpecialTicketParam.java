/*
 * Holds a special-fare search (route airports, one departure month, paging, and the user's current
 * city and search history), exposed as a map whose keys are the camelCase field names. No login
 * pair is part of it.
 */
package com.netease.airticket.service.param;

import java.util.HashMap;
import java.util.Map;

public class NTFQuerySpecialTicketParam {
	public String currentCity; // 当前城市
	public String historySearch; // 历史搜索记录
	public String departureCity; // 出发渠道机场三字码
	public String arriveCity; // 到达渠道机场三字码，多个城市用,分割
	public String departureMonths; // 出发月份    一次传一个月201607
	public String pageSize; // 分页 每页数量
	public String pageNo; // 页码
	
	public NTFQuerySpecialTicketParam() {
		
	}
	
	/**
	 * The argument order puts route and paging first and currentCity and historySearch last,
	 * unlike the field order, so positional calls must follow this list.
	 */
	public NTFQuerySpecialTicketParam(String departureCity, String arriveCity, String departureMonths,
			String pageSize, String pageNo, String currentCity, String historySearch) {
		this.departureCity = departureCity;
		this.arriveCity = arriveCity;
		this.departureMonths = departureMonths;
		this.pageSize = pageSize;
		this.pageNo = pageNo;
		this.currentCity = currentCity;
		this.historySearch = historySearch;
	}
	
	/**
	 * Only currentCity and historySearch are set; the route, month and paging fields stay null,
	 * but toMap() still emits their keys.
	 */
	public NTFQuerySpecialTicketParam(String currentCity, String historySearch) {
		this.currentCity = currentCity;
		this.historySearch = historySearch;
	}
	
	public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("departureCity", departureCity);
        map.put("arriveCity", arriveCity);
        map.put("departureMonths", departureMonths);
        map.put("pageSize", pageSize);
        map.put("pageNo", pageNo);
        map.put("currentCity", currentCity);
        map.put("historySearch", historySearch);
        return map;
    }
}
