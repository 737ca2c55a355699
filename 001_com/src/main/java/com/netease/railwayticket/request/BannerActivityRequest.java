/*
 * Fetches an activity's share settings. createSendData puts the activity id on the query string,
 * and createParser maps the JSON body onto BannerActivityResponse through JsonMapper. The response
 * is a plain holder with a getter and setter for each field.
 */
package com.netease.railwayticket.request;

import com.common.async_http.BaseResponse;
import com.common.async_http.ByteStreamParser;
import com.common.async_http.HttpRequestTask;
import com.common.async_http.ResponseParser;
import com.common.httpclient.HttpRequest;

import unnamed.JsonMapper;

/**
 * 活动页的分享设置：分享图、标题、各渠道是否分享后回报结果及跳转地址
 */
public class BannerActivityRequest extends HttpRequestTask {

    /**
     * Sent as the activityId query parameter; NTESTrainRequestData sends a null id as an empty
     * value.
     */
    private final String activityId;

    public BannerActivityRequest(String activityId) {
        this.activityId = activityId;
    }

    @Override
    protected HttpRequest createSendData() {
        NTESTrainRequestData data = new NTESTrainRequestData("http://api.example/m/banner/activity.do");
        data.addGetParam("activityId", activityId);
        return data;
    }

    @Override
    protected ResponseParser createParser() {
        return new ByteStreamParser() {
            @Override
            protected BaseResponse parser(String result) {
                // Only the body string is mapped. The inner createParser returns null, so no
                // nested parser is provided.
                return JsonMapper.getInstance().fromJson(result, BannerActivityResponse.class);
            }

            @Override
            protected ResponseParser createParser() {
                return null;
            }
        };
    }

    /**
     * Every field is a string filled from the JSON reply; nothing here checks or converts any of
     * them.
     */
    public static class BannerActivityResponse extends BaseResponse {
        private String imageUrl;
        private String title;
        /**
         * One state string per share channel (SMS, WB, WX, YX); each value is passed on exactly as
         * received.
         */
        private String stateSMS;
        private String stateWB;
        private String stateWX;
        private String stateYX;
        /**
         * Only the WX and YX channels carry a jump address.
         */
        private String wxJumpUrl;
        private String yxJumpUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getStateSMS() {
            return stateSMS;
        }

        public void setStateSMS(String stateSMS) {
            this.stateSMS = stateSMS;
        }

        public String getStateWB() {
            return stateWB;
        }

        public void setStateWB(String stateWB) {
            this.stateWB = stateWB;
        }

        public String getStateWX() {
            return stateWX;
        }

        public void setStateWX(String stateWX) {
            this.stateWX = stateWX;
        }

        public String getStateYX() {
            return stateYX;
        }

        public void setStateYX(String stateYX) {
            this.stateYX = stateYX;
        }

        public String getWxJumpUrl() {
            return wxJumpUrl;
        }

        public void setWxJumpUrl(String wxJumpUrl) {
            this.wxJumpUrl = wxJumpUrl;
        }

        public String getYxJumpUrl() {
            return yxJumpUrl;
        }

        public void setYxJumpUrl(String yxJumpUrl) {
            this.yxJumpUrl = yxJumpUrl;
        }
    }
}
