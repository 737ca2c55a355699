/*
 * Records which bundle context, package and activity class a started plugin activity came from, so
 * its activity info can be looked up later.
 */
package org.elteria.apkplug.frameworkImpl;

import org.osgi.framework.BundleContext;

/**
 * A plugin activity that ActivityStarter has started in a host container.
 */
public final class ActivityRecord {
    final BundleContext bundleContext;
    final String packageName;
    final String className;

    ActivityRecord(BundleContext bundleContext, String packageName, String className) {
        this.bundleContext = bundleContext;
        this.packageName = packageName;
        this.className = className;
    }

    /**
     * Looks the class up in the host's activity table; a class the manifest does not declare gives
     * null.
     */
    PluginActivityInfo getActivityInfo() {
        return ((BundleContextImpl) bundleContext).getPluginInfo().activities.get(className);
    }
}
