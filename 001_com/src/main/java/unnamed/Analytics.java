/*
 * A singleton over PrefsHelper's store that also forwards analytics events to MobileAnalysis,
 * passing an empty parameter when none is given.
 */
package unnamed;

import com.netease.tech.analysis.MobileAnalysis;

/**
 * 统计事件的入口，以及按键存取的本地配置（与 PrefsHelper 同一存储）
 */
public class Analytics extends PrefsHelper {

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static Analytics store = new Analytics();

    public static Analytics getInstance() {
        return store;
    }

    public static void logEvent(String event) {
        MobileAnalysis.getInstance().addEvent(event, "");
    }

    public static void logEvent(String event, String param) {
        MobileAnalysis.getInstance().addEvent(event, param);
    }

    public String get(String key) {
        return getString(key);
    }

    public int get(String key, int defValue) {
        ensurePrefs();
        // Loads the preferences first; if they are still unavailable, the caller's default is
        // returned.
        return prefs != null ? prefs.getInt(key, defValue) : defValue;
    }

    public String getConfig(String key) {
        return getString(key);
    }

    public void save(String key, String value) {
        putString(key, value);
    }

    protected void ensureLoaded() {
        ensurePrefs();
    }
}
