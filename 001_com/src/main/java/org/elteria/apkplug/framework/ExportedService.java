package org.elteria.apkplug.framework;

import org.osgi.framework.Bundle;

/**
 * A service interface that a bundle names in its Export-Service header, and that bundle.
 */
public interface ExportedService {

    String getName();

    Bundle getBundle();
}
