/*
 * Handles the reply to a rules request for AirSetOrderActivity. On success the rules go into the
 * shared AppContext and the activity is set up from them. On failure the server's message is shown
 * and the activity closes.
 */
package com.netease.airticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService;
import com.netease.airticket.service.response.NTFGeneralRulesResponse;
import com.netease.railwayticket.context.AppContext;

class AirSetOrderRulesListener implements NTBaseService.AirServiceListener {

	final AirSetOrderActivity activity;
	
	AirSetOrderRulesListener(AirSetOrderActivity ac){
		activity = ac;
	}
	
	@Override
	public void onRequestComplete(BaseResponse arg0) {
		// Any other response type here would throw ClassCastException.
		handleRulesResponse((NTFGeneralRulesResponse)arg0);
	}
	
	public void handleRulesResponse( NTFGeneralRulesResponse response ){
		if( response.isSuccess() ){
			AppContext.getInstance().setRules(response.getData());
			activity.initWithRules();
		}else{
			activity.showMessage(response.getRetdesc());
			activity.finish();
		}
	}

}
