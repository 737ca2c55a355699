package com.netease.huoche.publicservice;

/**
 * 用于火车和机票查询时的配置服务
 */
public interface AirRuleService {
    /**
     * 获得保险的优惠价格
     */
    public int getInsurancePrice();
}
