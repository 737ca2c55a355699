/*
 * Sends the device's push token, OS type and client version as query parameters to the m/reg.do
 * path under the given base URL. The reply body is only logged, and no response object is
 * produced.
 */
package com.netease.railwayticket.request;

import com.common.async_http.BaseResponse;
import com.common.async_http.ByteStreamParser;
import com.common.async_http.HttpRequestTask;
import com.common.async_http.ResponseParser;
import com.common.httpclient.HttpRequest;
import com.common.util.CommonUtil;
import com.netease.railwayticket.context.NTESTicketApp;
import com.netease.railwayticket.model.AppConfig;

import unnamed.AppLogger;
import unnamed.PushManager;

public class RegisterDeviceRequest extends HttpRequestTask {

    private String baseUrl;

    public RegisterDeviceRequest(String uname, String baseUrl) {
        super();
        this.baseUrl = baseUrl;
    }

    @Override
    protected HttpRequest createSendData() {
        // baseUrl is joined as is, so it must end with a slash for the path to attach correctly: a
        // base of "x/" gives "x/m/reg.do".
        final String url = baseUrl + "m/reg.do";
        NTESTrainRequestData requestData = new NTESTrainRequestData(url);
        requestData.setSecurity(false);
        // The token is requested for the application instance and its package name.
        requestData.addGetParam("push_token", PushManager.getInstance().getOrCreateToken(
                NTESTicketApp.getInstance(), NTESTicketApp.getInstance().getPackageName()));
        requestData.addGetParam("mobile_os_type", "android");
        requestData.addGetParam("client_version", AppConfig.VERSION);

        return requestData;
    }

    @Override
    protected ResponseParser createParser() {
        return new PushRegParser();
    }

    public static class PushRegParser extends ByteStreamParser {

        @Override
        protected ResponseParser createParser() {
            return null;
        }

        @Override
        protected BaseResponse parser(String ss) {
            if (!CommonUtil.isEmpty(ss)) {
                AppLogger.log(this, ss);
            }
            return null;
        }

    }

}
