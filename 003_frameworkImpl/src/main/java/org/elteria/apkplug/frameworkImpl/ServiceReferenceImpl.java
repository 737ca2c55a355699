package org.elteria.apkplug.frameworkImpl;

import org.osgi.framework.ServiceReference;

/**
 * The reference of one registration; its properties are the registration's.
 */
final class ServiceReferenceImpl implements ServiceReference {
    final ServiceRegistrationImpl registration;

    ServiceReferenceImpl(ServiceRegistrationImpl registration) {
        this.registration = registration;
    }

    public Object getProperty(String key) {
        return registration.properties == null ? null : registration.properties.get(key);
    }
}
