/*
 * Thin wrappers over Android's Log at the info and debug levels.
 */
package plugin.feedback;

import android.util.Log;

/** The plugin's log. */
public class LogUtils {

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
