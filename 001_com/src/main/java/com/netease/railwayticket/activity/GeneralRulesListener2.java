/*
 * Handles the general-rules reply for MainActivity2. A successful response's data is stored in the
 * shared AppContext. A failed one requests the rules again through NTFOrderTicketService, with a
 * GeneralRulesListener that wraps this listener.
 */
package com.netease.railwayticket.activity;

import com.common.async_http.BaseResponse;
import com.netease.airticket.service.NTBaseService.AirServiceListener;
import com.netease.airticket.service.NTFOrderTicketService;
import com.netease.airticket.service.response.NTFGeneralRulesResponse;
import com.netease.railwayticket.context.AppContext;

class GeneralRulesListener2 implements AirServiceListener {
    final MainActivity2 activity;

    GeneralRulesListener2(MainActivity2 activity) {
        this.activity = activity;
    }

    public void onRequestComplete(BaseResponse response) {
        // The cast assumes the service delivers an NTFGeneralRulesResponse; any other response
        // type throws ClassCastException here.
        onGeneralRulesResult((NTFGeneralRulesResponse) response);
    }

    public void onGeneralRulesResult(NTFGeneralRulesResponse response) {
        if (response.isSuccess()) {
            AppContext.getInstance().setRules(response.getData());
        } else {
            NTFOrderTicketService.getInstance().getRules(new GeneralRulesListener(this));
        }
    }
}
