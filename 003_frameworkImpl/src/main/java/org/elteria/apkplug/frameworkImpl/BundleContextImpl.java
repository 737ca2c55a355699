package org.elteria.apkplug.frameworkImpl;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

import org.elteria.apkplug.framework.ExportedService;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * A bundle's view of the framework, over its BundleManager.
 */
final class BundleContextImpl implements BundleContext {
    final Bundle bundle;
    final BundleManager bundleManager;
    private PluginInfo pluginInfo;

    /** The activities the bundle's classes declare, by class name. */
    static final class PluginInfo {
        final HashMap<String, PluginActivityInfo> activities = new HashMap<>();
    }

    BundleContextImpl(Bundle bundle, BundleManager bundleManager) {
        this.bundle = bundle;
        this.bundleManager = bundleManager;
    }

    public ServiceRegistration registerService(String clazz, Object service, HashMap<String, Object> properties) {
        return registerService(new String[]{clazz}, service, properties);
    }

    public ServiceRegistration registerService(String[] clazzes, Object service, HashMap<String, Object> properties) {
        return bundleManager.registerService(bundle, clazzes, service, properties);
    }

    /**
     * A service that no started bundle has registered yet, but that an installed bundle exports,
     * starts that bundle first.
     */
    public ServiceReference getServiceReference(String clazz) {
        ServiceReference reference = bundleManager.getServiceReference(clazz);
        ExportedService exported = clazz == null ? null : bundleManager.exportedServices.get(clazz);
        if (reference == null && exported != null && (exported.getBundle().getState() & Bundle.ACTIVE) == 0) {
            exported.getBundle().start();
            reference = bundleManager.getServiceReference(clazz);
        }
        return reference;
    }

    public Object getService(ServiceReference reference) {
        return reference == null ? null : bundleManager.getService(reference);
    }

    public boolean ungetService(ServiceReference reference) {
        return bundleManager.ungetService(reference);
    }

    public Context getAPKContext() {
        return bundleManager.context;
    }

    public Bundle loadBundle(String packageName) {
        return bundleManager.loadBundle(packageName, false);
    }

    /**
     * The bundles' classes are built into the host, so their activities are the host manifest's,
     * each with its theme (the application's where it names none).
     */
    PluginInfo getPluginInfo() {
        if (pluginInfo == null) {
            pluginInfo = new PluginInfo();
            try {
                Context context = bundleManager.context;
                ActivityInfo[] activities = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
                for (ActivityInfo info : activities == null ? new ActivityInfo[0] : activities) {
                    pluginInfo.activities.put(info.name, new PluginActivityInfo(info.getThemeResource()));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return pluginInfo;
    }
}
