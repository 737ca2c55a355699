package org.elteria.apkplug.frameworkImpl;

import java.util.HashMap;

import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.ServiceRegistration;

/**
 * One entry of BundleManager's service registry: the registering bundle, the service and its
 * properties, with one reference that stands for it as the registry's key.
 */
final class ServiceRegistrationImpl implements ServiceRegistration {
    final Bundle bundle;
    final Long id;
    final ServiceReference reference = new ServiceReferenceImpl(this);
    Object service;
    HashMap<String, Object> properties;

    ServiceRegistrationImpl(Bundle bundle, Long id) {
        this.bundle = bundle;
        this.id = id;
    }

    public ServiceReference getReference() {
        return reference;
    }

    void setService(Object service) {
        this.service = service;
    }

    void setProperties(HashMap<String, Object> properties) {
        this.properties = properties;
    }
}
