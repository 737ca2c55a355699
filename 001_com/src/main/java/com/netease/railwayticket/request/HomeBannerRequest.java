/*
 * Fetches the home-page banners. The query carries the OS type and app version, and the JSON body
 * is mapped onto HomeBannerResponse, which holds a Banner array.
 */
package com.netease.railwayticket.request;

import com.common.async_http.BaseResponse;
import com.common.async_http.ByteStreamParser;
import com.common.async_http.HttpRequestTask;
import com.common.async_http.ResponseParser;
import com.common.httpclient.HttpRequest;
import com.netease.railwayticket.model.AppConfig;
import com.netease.railwayticket.model.Banner;

import unnamed.JsonMapper;

/**
 * 首页横幅列表
 */
public class HomeBannerRequest extends HttpRequestTask {

    @Override
    protected HttpRequest createSendData() {
        NTESTrainRequestData data = new NTESTrainRequestData("http://api.example/m/banner/list.do");
        data.addGetParam("mobile_os_type", "android");
        data.addGetParam("client_version", AppConfig.VERSION);
        return data;
    }

    @Override
    protected ResponseParser createParser() {
        return new ByteStreamParser() {
            @Override
            protected BaseResponse parser(String result) {
                return JsonMapper.getInstance().fromJson(result, HomeBannerResponse.class);
            }

            @Override
            protected ResponseParser createParser() {
                return null;
            }
        };
    }

    public static class HomeBannerResponse extends BaseResponse {

        /**
         * Has no initializer, so it stays null when the reply sets nothing; callers must check it
         * before iterating.
         */
        private Banner[] object;

        public Banner[] getObject() {
            return object;
        }

        public void setObject(Banner[] object) {
            this.object = object;
        }
    }
}
