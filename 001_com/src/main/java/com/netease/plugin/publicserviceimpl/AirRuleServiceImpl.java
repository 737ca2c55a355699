/*
 * Reads the insurance discount from the shared app config on every call, giving 0 when no config
 * is set and narrowing the value to int.
 */
package com.netease.plugin.publicserviceimpl;

import com.netease.huoche.publicservice.AirRuleService;
import com.netease.railwayticket.context.AppContext;

public class AirRuleServiceImpl implements AirRuleService {
    @Override
    public int getInsurancePrice() {
        return (int)(((AppContext.getInstance().getConfig() != null) ? AppContext.getInstance().getConfig().getInsurancePreferentialAmount() : 0));
    }
}
