/*
 * Each method forwards its tag and message unchanged to android.util.Log at the matching level;
 * the three-argument error also logs the throwable.
 */
package com.netease.tech.analysis;

import android.util.Log;

/**
 * 统计SDK的日志
 */
public class Logger {

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
