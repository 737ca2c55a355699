package org.elteria.apkplug.framework;

import android.app.Activity;

/**
 * Host container for plugin activities with a translucent or dialog theme (see the manifest):
 * ActivityStarter targets it, and PluginInstrumentation creates the plugin's activity in its place.
 */
public class PluginActivity extends Activity {
}
