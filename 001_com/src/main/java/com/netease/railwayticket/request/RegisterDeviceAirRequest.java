package com.netease.railwayticket.request;

import com.common.async_http.ResponseParser;
import com.common.async_http.BaseRequest;
import com.common.async_http.BaseResponse;
import com.common.async_http.TextResponseParser;
import com.common.httpclient.RequestData;
import com.common.util.StringUtil;
import com.netease.railwayticket.context.NTESTicketApp;
import com.netease.railwayticket.model.AppConfig;

import unnamed.AppLogger;
import unnamed.PushTokenManager;

public class RegisterDeviceAirRequest extends BaseRequest {

    private String baseUrl;
    

    public RegisterDeviceAirRequest(String accessToken, String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    protected RequestData createSendData() {
        String url = baseUrl + "m/reg.do";
        NTESTrainRequestData reqData = new NTESTrainRequestData(url);
        reqData.setSecurity(true);
        reqData.setAppUrl(true);
        reqData.addGetParam("push_token", PushTokenManager.getInstance().getPushToken(NTESTicketApp.getCurrentContext(), NTESTicketApp.getCurrentContext().getPackageName()));
        reqData.addGetParam("mobile_os_type", "android");
        reqData.addGetParam("client_version", AppConfig.VERSION);
        
        return reqData;
    }

    @Override
    protected ResponseParser createParser() {
        return new PushRegParser();
    }
    
    public static class PushRegParser extends TextResponseParser{
        @Override
        protected ResponseParser createParser() {   
            return null;
        }

        @Override
        protected BaseResponse parser(String resultString) {
            if(!StringUtil.isEmpty((Object) resultString)){
                AppLogger.log(this, resultString);
            }
            
            return null;
        }
    }

}
