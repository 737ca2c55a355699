/*
 * Stores the general rules from a successful rules response in the AppContext singleton, and a
 * failed response changes nothing. The owner reference is kept but never read here.
 */
package com.netease.railwayticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService.AirServiceListener;
import com.netease.airticket.service.response.NTFGeneralRulesResponse;
import com.netease.railwayticket.context.AppContext;

class GeneralRulesListener implements AirServiceListener {

	final GeneralRulesListener2 owner;

	GeneralRulesListener(GeneralRulesListener2 owner) {
		this.owner = owner;
	}

	@Override
	public void onRequestComplete(BaseResponse response) {
		// The cast expects a rules response; any other type throws ClassCastException.
		saveGeneralRules((NTFGeneralRulesResponse) response);
	}

	/**
	 * 保存规则字段
	 * */
	public void saveGeneralRules(NTFGeneralRulesResponse response) {
		if (response.isSuccess()) {
			AppContext.getInstance().setRules(response.getData());
		}
	}

}
