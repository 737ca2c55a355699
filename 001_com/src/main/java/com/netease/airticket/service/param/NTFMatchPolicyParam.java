/*
 * Carries one flight's identifiers (carrier, flight number, departure and arrival airports,
 * departure time) plus the extendStr restriction string, and turns them into a map whose keys
 * equal the field names.
 */
package com.netease.airticket.service.param;

import java.util.HashMap;
import java.util.Map;

public class NTFMatchPolicyParam {
	public String extendStr; // 把关键限制字段都放进来，有政策才有价格
    public String departureDate; // 出发时间 yyyyMMddHHmm格式
	public String arriveCity; // 到达机场
    public String airline; // 航空公司
    public String airno; // 航班号
    public String departureCity; // 出发机场

    public NTFMatchPolicyParam() {
    }

    /**
     * Arguments follow the field order; departureDate is stored as given, with no check of its
     * format.
     */
    public NTFMatchPolicyParam(String extendStr, String departureDate, String arriveCity, String airline, String airno, String departureCity) {
        this.extendStr = extendStr;
        this.departureDate = departureDate;
        this.arriveCity = arriveCity;
        this.airline = airline;
        this.airno = airno;
        this.departureCity = departureCity;
    }

    /**
     * All six keys are always present; unset fields map to null.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("extendStr", extendStr);
        map.put("departureDate", departureDate);
        map.put("arriveCity", arriveCity);
        map.put("airline", airline);
        map.put("airno", airno);
        map.put("departureCity", departureCity);
        return map;
    }
}
