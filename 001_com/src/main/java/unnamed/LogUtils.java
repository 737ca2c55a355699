/*
 * Static logging helpers: error and logError write to Android's error log, and log passes tag and
 * message to AppLogger.
 */
package unnamed;

import android.util.Log;

/**
 * 错误日志
 */
public class LogUtils {

    public static void error(String tag, String msg, Throwable e) {
        // A null message is logged as the text "null".
        Log.e(tag, String.valueOf(msg), e);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void log(Object tag, String msg) {
        AppLogger.log(tag, msg);
    }
}
