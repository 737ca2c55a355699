// Stand-in for org.osgi.framework.ServiceReference of the apkplug plugin framework's OSGi dialect.
package org.osgi.framework;

/** A handle on one registered service; its properties include Object-Class and Service-ID. */
public interface ServiceReference {
    Object getProperty(String key);
}
