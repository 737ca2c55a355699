/*
 * Registers this device for push messages by sending a secure, app-level request to the reg.do
 * path under a base URL the caller supplies. The push token, the OS type and the client version go
 * as parameters. PushRegParser only logs the reply.
 */
package com.netease.railwayticket.request;

import com.common.async_http.ResponseParser;
import com.common.async_http.HttpRequestTask;
import com.common.async_http.BaseResponse;
import com.common.async_http.ByteStreamParser;
import com.common.httpclient.HttpRequest;
import com.common.util.CommonUtil;
import com.netease.railwayticket.context.NTESTicketApp;
import com.netease.railwayticket.model.AppConfig;

import unnamed.AppLogger;
import unnamed.PushManager;

public class RegisterDeviceAirRequest extends HttpRequestTask {

    private String baseUrl;
    

    public RegisterDeviceAirRequest(String accessToken, String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    protected HttpRequest createSendData() {
        // baseUrl is joined straight to the path, so it must end with a slash; for example, a base
        // of "/api/" gives "/api/m/reg.do".
        String url = baseUrl + "m/reg.do";
        NTESTrainRequestData reqData = new NTESTrainRequestData(url);
        reqData.setSecurity(true);
        reqData.setAppUrl(true);
        // The token comes from PushManager, using the application context and its package name.
        // NTESTicketApp.appContext must be set before this runs, or getPackageName throws a
        // NullPointerException.
        reqData.addGetParam("push_token", PushManager.getInstance().getOrCreateToken(NTESTicketApp.appContext, NTESTicketApp.appContext.getPackageName()));
        reqData.addGetParam("mobile_os_type", "android");
        reqData.addGetParam("client_version", AppConfig.VERSION);
        
        return reqData;
    }

    @Override
    protected ResponseParser createParser() {
        return new PushRegParser();
    }
    
    public static class PushRegParser extends ByteStreamParser{
        @Override
        protected ResponseParser createParser() {   
            return null;
        }

        @Override
        protected BaseResponse parser(String resultString) {
            // Logs only non-empty text, and returns null in every case.
            if(!CommonUtil.isEmpty(resultString)){
                AppLogger.log(this, resultString);
            }
            
            return null;
        }
    }

}
