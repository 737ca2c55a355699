// Stand-in for the Alipay SDK's AppErrorException: a(where, message, error) reports an error of the
// app to the log.
package com.alipay.android.app.exception;

import android.util.Log;

public class AppErrorException extends Exception {
    public static void a(Class<?> where, String message, Throwable error) {
        Log.e(where.getSimpleName(), String.valueOf(message), error);
    }
}
