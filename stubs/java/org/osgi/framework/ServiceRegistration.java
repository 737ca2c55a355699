// Stand-in for org.osgi.framework.ServiceRegistration of the apkplug plugin framework's OSGi dialect.
package org.osgi.framework;

/** What registerService hands back. */
public interface ServiceRegistration {
    ServiceReference getReference();
}
