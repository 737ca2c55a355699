/*
 * Thin wrapper that sends debug messages to NELog.d under the given tag.
 */
package com.netease.oauth;

import com.netease.loginapi.NELog;

public class AuthLog {


    public static void debug(String TAG, String msg) {
        NELog.d(TAG, msg);
    }
}
