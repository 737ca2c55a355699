package org.elteria.apkplug.frameworkImpl;

import android.content.Context;

import org.elteria.apkplug.framework.FrameworkInstance;
import org.elteria.apkplug.framework.PropertyInstance;
import org.elteria.apkplug.service.BundleManagerService;
import org.elteria.apkplug.service.StartActivityService;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The built-in framework that FrameworkFactory loads by name: its BundleManager holds the system
 * bundle (the host), the plugin bundles and the service registry, where start registers the
 * framework's own services (StartActivityService, BundleManagerService).
 */
public class FrameworkInstanceImpl implements FrameworkInstance {
    final BundleManager bundleManager = new BundleManager();
    PropertyInstance propertyInstance;

    public void start(Context context) {
        bundleManager.init(context, isAutoTestMode());
        BundleContext systemContext = getSystemBundleContext();
        systemContext.registerService(StartActivityService.class.getName(), new ActivityStarter(), null);
        systemContext.registerService(BundleManagerService.class.getName(), new BundleManagerServiceImpl(bundleManager), null);
    }

    /** Stops the plugin bundles; a later lookup of a service they export starts them again. */
    public void shutdown() {
        for (Bundle bundle : bundleManager.bundlesByPackage.values()) {
            if (bundle != getSystemBundle()) {
                bundle.stop();
            }
        }
    }

    public BundleContext getSystemBundleContext() {
        return getSystemBundle().getBundleContext();
    }

    public Bundle getSystemBundle() {
        return bundleManager.getBundle(bundleManager.context.getPackageName());
    }

    /** Nothing in this app runs the framework in auto test mode. */
    public boolean isAutoTestMode() {
        return false;
    }

    public void setPropertyInstance(PropertyInstance propertyInstance) {
        this.propertyInstance = propertyInstance;
    }
}
