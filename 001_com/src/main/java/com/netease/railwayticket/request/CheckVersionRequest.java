/*
 * Checks for an app update. The query sends the OS type, AppConfig.VERSION and AppConfig.channel,
 * and the JSON reply becomes VersionCheckResponse. Its version strings turn into Version objects
 * that can be compared with Version.CompareVersion.
 */
package com.netease.railwayticket.request;

import com.common.async_http.BaseResponse;
import com.common.async_http.ByteStreamParser;
import com.common.async_http.HttpRequestTask;
import com.common.async_http.ResponseParser;
import com.common.httpclient.HttpRequest;
import com.netease.railwayticket.model.AppConfig;
import com.netease.railwayticket.model.Version;

import unnamed.JsonMapper;

/**
 * 检查新版本：最新版本、最低可用版本、更新说明（以 | 分行）与安装包地址
 */
public class CheckVersionRequest extends HttpRequestTask {

    @Override
    protected HttpRequest createSendData() {
        NTESTrainRequestData data = new NTESTrainRequestData("http://api.example/m/checkVersion.do");
        data.addGetParam("mobile_os_type", "android");
        data.addGetParam("client_version", AppConfig.VERSION);
        data.addGetParam("channel", AppConfig.channel);
        return data;
    }

    @Override
    protected ResponseParser createParser() {
        return new ByteStreamParser() {
            @Override
            protected BaseResponse parser(String result) {
                return JsonMapper.getInstance().fromJson(result, VersionCheckResponse.class);
            }

            @Override
            protected ResponseParser createParser() {
                return null;
            }
        };
    }

    public static class VersionCheckResponse extends BaseResponse {

        private String version;

        /**
         * Has no getter; it is read only through createMinVersion.
         */
        private String minVersion;

        private String desc;

        private String wapUrl;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setMinVersion(String minVersion) {
            this.minVersion = minVersion;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getWapUrl() {
            return wapUrl;
        }

        public void setWapUrl(String wapUrl) {
            this.wapUrl = wapUrl;
        }

        public Version createLastestVersion() {
            // Returns null when the server sent no version or an empty one, so callers must check
            // before comparing. For example, "2.3.1" gives a Version with parts [2,3,1].
            return version == null || version.isEmpty() ? null : new Version(version);
        }

        public Version createMinVersion() {
            // Same rule for the minimum version: null or empty gives null.
            return minVersion == null || minVersion.isEmpty() ? null : new Version(minVersion);
        }
    }
}
