/*
 * Stores simple key-value settings in the app's default SharedPreferences through one shared
 * instance. init must be called with a Context first. Until then every write is skipped and every
 * read returns its default. Each write commits at once.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 类说明：SharedPreferences 属性存取; 宗旨：将一些简单的属性存储到sp中,简化编码
 * 
 */
public class PrefsHelper {
	protected static PrefsHelper instance = new PrefsHelper();
	/**
	 * Static, so opening it through any instance sets it for all callers.
	 */
	protected static SharedPreferences prefs;
	protected Context context = null;

	public static PrefsHelper getInstance() {
		return instance;
	}

	public boolean hasContext() {
		return context != null;
	}

	/**
	 * Sets the context on the shared instance rather than on this, and opens the preferences
	 * immediately.
	 */
	public void init(Context context) {
		instance.context = context;
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Opens the preferences lazily when a context exists but prefs was never set.
	 */
	protected void ensurePrefs() {
		if (prefs == null && context != null) {
			prefs = PreferenceManager.getDefaultSharedPreferences(context);
		}
	}

	public void putString(String key, String value) {
		ensurePrefs();
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString(key, value);
			// commit writes synchronously, blocking until the change is saved.
			editor.commit();
		}
	}

	public void put(String key, String value) {
		putString(key, value);
	}

	public void put(String key, int value) {
		putInt(key, value);
	}

	public void putInt(String key, int value) {
		ensurePrefs();
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(key, value);
			editor.commit();
		}
	}

	public void putLong(String key, long value) {
		ensurePrefs();
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong(key, value);
			editor.commit();
		}
	}

	/**
	 * The int default is widened to long and is returned as-is when the preferences can't be
	 * opened.
	 */
	public long getLong(String key, int defValue) {
		ensurePrefs();
		return prefs != null ? prefs.getLong(key, defValue) : defValue;
	}

	public int getInt(String key) {
		ensurePrefs();
		// A missing key and a helper with no context both give 0, so a stored 0 looks the same as
		// an absent one.
		return prefs != null ? prefs.getInt(key, 0) : 0;
	}

	public String getString(String key) {
		ensurePrefs();
		// A missing key or a helper with no context gives an empty string.
		return prefs != null ? prefs.getString(key, "") : "";
	}

	public void remove(String key) {
		ensurePrefs();
		if (prefs != null) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.remove(key);
			editor.commit();
		}
	}
}
