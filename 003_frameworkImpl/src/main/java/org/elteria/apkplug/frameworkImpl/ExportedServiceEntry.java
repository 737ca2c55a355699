/*
 * Pairs an exported service name with the bundle that exports it, so a lookup can start that
 * bundle when nothing is registered under the name yet.
 */
package org.elteria.apkplug.frameworkImpl;

import org.elteria.apkplug.framework.ExportedService;
import org.osgi.framework.Bundle;

/**
 * One name of a bundle's Export-Service header.
 */
final class ExportedServiceEntry implements ExportedService {
    private final String name;
    private final Bundle bundle;

    ExportedServiceEntry(String name, Bundle bundle) {
        this.name = name;
        this.bundle = bundle;
    }

    public String getName() {
        return name;
    }

    public Bundle getBundle() {
        return bundle;
    }
}
