/*
 * Static, mutable settings shared across the app: version, channel, site, cache and database
 * paths, and the user agent built from them.
 */
package com.netease.railwayticket.model;

import android.os.Build;
import android.os.Environment;

import java.io.File;

/**
 * 应用的版本、渠道、网址与本地路径
 */
public class AppConfig {

    public static String VERSION = "1.0";

    /** 本版本能处理的跳转链接版本，服务端下发更高的版本时不跳转 */
    public static int JUMP_URL_VERSION = 1;

    public static String WEBSITE = "http://trip.example/huoche/";

    public static String channel = "netease";

    /**
     * Computed once at class load; the trailing separator lets callers append file names directly.
     */
    public static String cachePath = Environment.getExternalStorageDirectory() + File.separator + "ntes_huoche" + File.separator;

    /** 随包带的数据库解压后的位置 */
    public static String dbPath;

    public static String getUserAgent() {
        // With VERSION "1.0" this reads "Train163/1.0 (Android <release>; <model>)".
        return "Train163/" + VERSION + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
