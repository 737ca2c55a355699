/*
 * Fetches splash-screen campaigns. The request reports the OS, app version and screen size, and
 * the JSON reply becomes a list of ObjImageCompaing. isShow on each entry tells whether the
 * current time falls inside its display window.
 */
package com.netease.railwayticket.request;

import android.content.Context;

import com.common.async_http.BaseResponse;
import com.common.async_http.ByteStreamParser;
import com.common.async_http.HttpRequestTask;
import com.common.async_http.ResponseParser;
import com.common.httpclient.HttpRequest;
import com.netease.railwayticket.model.AppConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import unnamed.JsonMapper;

/**
 * 启动页的活动图片：每个活动有大图地址和展示的起止时间
 */
public class CompaignImageRequest extends HttpRequestTask {

    /**
     * Used only to read the display metrics when the request data is built.
     */
    private final Context context;

    public CompaignImageRequest(Context context) {
        this.context = context;
    }

    @Override
    protected HttpRequest createSendData() {
        NTESTrainRequestData data = new NTESTrainRequestData("http://api.example/m/compaign/splash.do");
        data.addGetParam("mobile_os_type", "android");
        data.addGetParam("client_version", AppConfig.VERSION);
        // Width, then height, in pixels, such as "1080x1920" for a 1080 by 1920 display. The
        // current metrics are read, so the order follows the screen orientation at send time.
        data.addGetParam("screen", context.getResources().getDisplayMetrics().widthPixels + "x"
                + context.getResources().getDisplayMetrics().heightPixels);
        return data;
    }

    @Override
    protected ResponseParser createParser() {
        return new ByteStreamParser() {
            @Override
            protected BaseResponse parser(String result) {
                return JsonMapper.getInstance().fromJson(result, CompaignImageResponse.class);
            }

            @Override
            protected ResponseParser createParser() {
                return null;
            }
        };
    }

    public static class CompaignImageResponse extends BaseResponse {

        /**
         * Starts empty; setObject can replace it, null included.
         */
        private List<ObjImageCompaing> object = new ArrayList<ObjImageCompaing>();

        public List<ObjImageCompaing> getObject() {
            return object;
        }

        public void setObject(List<ObjImageCompaing> object) {
            this.object = object;
        }
    }

    public static class ObjImageCompaing {

        private String picLargePath;

        private String startTime;

        private String endTime;

        public String getPicLargePath() {
            return picLargePath;
        }

        public void setPicLargePath(String picLargePath) {
            this.picLargePath = picLargePath;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        /** 现在处于活动的展示时间内（yyyy-MM-dd HH:mm:ss） */
        public boolean isShow() throws ParseException {
            // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
            // Times are parsed in the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            Date now = new Date();
            // The start is inclusive and the end exclusive: a window from 10:00:00 to 12:00:00 on
            // one day shows at exactly 10:00:00 but not at 12:00:00. A string that does not fit
            // the pattern raises ParseException to the caller.
            return !now.before(format.parse(startTime)) && now.before(format.parse(endTime));
        }
    }
}
