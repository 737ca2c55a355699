// Stand-in for the OSGi dialect of the apkplug plugin framework (org.osgi.framework.BundleContext),
// with the apkplug members the code calls (getAPKContext, loadBundle, registerService with a
// HashMap); the Maven osgi.core jar lacks them.
package org.osgi.framework;

import android.content.Context;

import java.util.HashMap;

/** A bundle's view of the framework: the service registry and the other bundles. */
public interface BundleContext {

    ServiceRegistration registerService(String clazz, Object service, HashMap<String, Object> properties);

    ServiceRegistration registerService(String[] clazzes, Object service, HashMap<String, Object> properties);

    /** The newest registration of the named interface, or null. */
    ServiceReference getServiceReference(String clazz);

    Object getService(ServiceReference reference);

    boolean ungetService(ServiceReference reference);

    /** The Android context the bundle runs in. */
    Context getAPKContext();

    /** Loads an installed bundle by package name; a package that is not installed throws. */
    Bundle loadBundle(String packageName);
}
