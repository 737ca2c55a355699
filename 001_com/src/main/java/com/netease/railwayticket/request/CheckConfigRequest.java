/*
 * Asks the server for the current version of each config file. The query carries the OS type and
 * AppConfig.VERSION, and CheckConfigParser maps the JSON reply onto CheckConfigResponse, a list of
 * FileItem name and version pairs.
 */
package com.netease.railwayticket.request;

import com.common.async_http.BaseResponse;
import com.common.async_http.ByteStreamParser;
import com.common.async_http.HttpRequestTask;
import com.common.async_http.ResponseParser;
import com.common.httpclient.HttpRequest;
import com.netease.railwayticket.model.AppConfig;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonMapper;

/**
 * 检查配置文件：服务端返回各配置文件的最新版本
 */
public class CheckConfigRequest extends HttpRequestTask {

    @Override
    protected HttpRequest createSendData() {
        NTESTrainRequestData data = new NTESTrainRequestData("http://config.example/huoche/apiq/conf/check.do");
        data.addGetParam("mobile_os_type", "android");
        // AppConfig.VERSION is read when the request data is built, so a value changed before
        // sending is the one reported.
        data.addGetParam("client_version", AppConfig.VERSION);
        return data;
    }

    @Override
    protected ResponseParser createParser() {
        return new CheckConfigParser();
    }

    /**
     * Maps only the body string; its createParser returns null, so no nested parser is provided.
     */
    static class CheckConfigParser extends ByteStreamParser {

        @Override
        protected ResponseParser createParser() {
            return null;
        }

        @Override
        protected BaseResponse parser(String result) {
            return JsonMapper.getInstance().fromJson(result, CheckConfigResponse.class);
        }
    }

    public static class CheckConfigResponse extends BaseResponse {

        /**
         * Starts as an empty list; setFiles replaces it with whatever it is given, null included.
         */
        private List<FileItem> files = new ArrayList<FileItem>();

        public List<FileItem> getFiles() {
            return files;
        }

        public void setFiles(List<FileItem> files) {
            this.files = files;
        }
    }

    /**
     * 一个配置文件：文件名（如 prompt.json）与版本号
     */
    public static class FileItem {

        private String filename;

        /**
         * An int, so callers can compare versions as numbers without parsing a string.
         */
        private int version;

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
