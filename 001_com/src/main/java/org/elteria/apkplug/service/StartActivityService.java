package org.elteria.apkplug.service;

import android.content.Intent;

/**
 * Starts an activity of the host or of a plugin bundle, by the bundle's package name.
 */
public interface StartActivityService {

    void StartActivity(String packageName, Intent intent);
}
