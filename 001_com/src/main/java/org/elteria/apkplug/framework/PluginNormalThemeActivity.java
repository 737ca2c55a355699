package org.elteria.apkplug.framework;

import android.app.Activity;

/**
 * Host container for plugin activities with a normal theme (see the manifest).
 */
public class PluginNormalThemeActivity extends Activity {
}
