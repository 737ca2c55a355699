// Stand-in for the OSGi dialect of the apkplug plugin framework (org.osgi.framework.Bundle). The
// Maven osgi.core jar lacks the apkplug members the code calls (getPackageName, getMainActivity,
// getSize, ...), so this package stands in for it, with only the members the code calls.
package org.osgi.framework;

import java.util.Dictionary;

/**
 * One plugin package (or the host itself, as the system bundle). getState() is a set of bits:
 * INSTALLED, INSTALLING (a download is running), NEW_VERSION (the server lists a newer one) and
 * ACTIVE (started).
 */
public interface Bundle {
    int INSTALLED = 2;
    int INSTALLING = 4;
    int NEW_VERSION = 8;
    int ACTIVE = 16;

    int getState();

    void start();

    void stop();

    String getPackageName();

    String getMainActivity();

    String getVersion();

    int getVersionCode();

    /** Size in bytes of the package the server offers. */
    long getSize();

    ClassLoader getClassLoader();

    Dictionary<String, String> getHeaders();

    BundleContext getBundleContext();
}
