/*
 * Sends a GET request whose query carries the session's login id and token, this device's push
 * token and the app version, and reads the reply with SimpleResponseParser. Every value is read
 * when the framework calls createSendData, so the session must already hold the new login before
 * the task runs.
 */
package com.netease.railwayticket.request;

import com.common.async_http.HttpRequestTask;
import com.common.async_http.ResponseParser;
import com.common.httpclient.HttpRequest;
import com.netease.railwayticket.context.NTESTicketApp;
import com.netease.railwayticket.model.AppConfig;

import unnamed.PushManager;
import unnamed.UserSession;

/**
 * 手机号登录成功后，把登录的帐号和本机的推送 token 告诉服务端
 */
public class RegisterUrsLoginRequest extends HttpRequestTask {

    @Override
    protected HttpRequest createSendData() {
        NTESTrainRequestData data = new NTESTrainRequestData("http://api.example/m/ursLogin.do");
        data.addGetParam("login_id", UserSession.getInstance().getLoginId());
        data.addGetParam("login_token", UserSession.getInstance().getLoginToken());
        // The push token is looked up, or created, for this app's own package name.
        data.addGetParam("push_token", PushManager.getInstance().getOrCreateToken(
                NTESTicketApp.getInstance(), NTESTicketApp.getInstance().getPackageName()));
        data.addGetParam("client_version", AppConfig.VERSION);
        return data;
    }

    @Override
    protected ResponseParser createParser() {
        return new SimpleResponseParser();
    }
}
