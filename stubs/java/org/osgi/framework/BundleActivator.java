// Stand-in for org.osgi.framework.BundleActivator of the apkplug plugin framework's OSGi dialect.
package org.osgi.framework;

/** Named by a bundle's Bundle-Activator header; the framework calls it when the bundle starts and stops. */
public interface BundleActivator {
    void start(BundleContext context) throws Exception;

    void stop(BundleContext context) throws Exception;
}
