/*
 * Logcat helpers; a tag that is not a string is replaced by its object's simple class name.
 */
package unnamed;

import android.util.Log;

/**
 * 调试日志，tag 可以是字符串或打日志的对象
 */
public class AppLogger {

    public static void log(Object tag, String msg) {
        // valueOf logs a null message as "null".
        Log.i(tag instanceof String ? (String) tag : tag.getClass().getSimpleName(), String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
