package org.elteria.apkplug.service;

import android.content.Context;

import java.util.List;

import org.osgi.framework.Bundle;

/**
 * The host's view of its plugins: the built-in and installed ones, the list the server offers
 * (plugin.cfg), and installing or updating one from it.
 */
public interface BundleManagerService {

    /** Installs the built-in bundles, starts the installed ones and sends BOOT_COMPLETED. */
    void init(Context context, AsyncEventListener listener);

    boolean isBootCompleted();

    /** Reads the server's plugin list at url. */
    void refreshRemoteBundleInfo(String url, AsyncEventListener listener);

    /** The plugin as installed and as the server offers it, or null if neither knows it. */
    Bundle getBundleInfo(String packageName);

    /** Downloads and installs the offered package; onFinish gets 1, -1 (download), -2 (install) or -3 (cancelled). */
    Cancelable installRemoteBundlePackage(Bundle bundle, AsyncEventListener listener);

    List<Bundle> getInstalledBundles();
}
